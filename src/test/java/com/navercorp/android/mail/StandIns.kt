package com.navercorp.android.mail

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.nid.base.network.NidRetrofit
import org.robolectric.Shadows.shadowOf
import stubs.SignInServerStandIn
import stubs.mailserver.MailServerStandIn

/**
 * The servers of one app run: a sign-in stand-in that knows the account [ID] / [PASSWORD] and a
 * mail stand-in whose mailbox is [ADDRESS], started anew before each test's NMailApplication (its
 * API hosts are read when the app starts), with the hosts pointed at them.
 */
object StandIns {
    const val ID = "me"
    const val PASSWORD = "secret"
    const val ADDRESS = "me@mail.example"

    lateinit var signIn: SignInServerStandIn
        private set
    lateinit var mail: MailServerStandIn
        private set
    private var mailUrl: String? = null

    fun start() {
        // A test class that runs servers of its own (set before its app starts) keeps them.
        val mailHost = System.getProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
        if (mailHost != null && !(this::mail.isInitialized && mailHost == mailUrl)) return
        if (this::signIn.isInitialized) signIn.close()
        if (this::mail.isInitialized) mail.stop()
        signIn = SignInServerStandIn(mapOf(ID to PASSWORD))
        System.setProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY, signIn.url)
        mail = MailServerStandIn(ADDRESS)
        mailUrl = mail.start()
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, mailUrl)
    }

    /** Runs the main looper (the servers answer on their own threads) until [done] holds. */
    fun awaitMain(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The texts the activity's Compose screens show (laid out as a frame would). */
    fun screenTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun visit(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
            node.children.forEach(::visit)
        }
        fun walk(view: View) {
            // Compose lays out in its draw pass, which Robolectric does not run; lay out first.
            if (view is ViewRootForTest) view.measureAndLayoutForTest()
            if (view is ViewRootForTest) visit(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return texts
    }
}
