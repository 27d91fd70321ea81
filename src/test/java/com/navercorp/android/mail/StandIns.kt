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
import com.navercorp.liveops.core.LiveOps
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.ntracker.ntrackersdk.NTracker
import javax.net.ssl.HttpsURLConnection
import notice.env.AppInfo
import org.robolectric.Shadows.shadowOf
import stubs.AnalyticsCollectorStandIn
import stubs.LogCollectorStandIn
import stubs.NoticeServerStandIn
import stubs.RemoteConfigServerStandIn
import stubs.SignInServerStandIn
import stubs.mailserver.MailServerStandIn

/**
 * The servers of one app run: a sign-in stand-in that knows the account [ID] / [PASSWORD], a
 * mail stand-in whose mailbox is [ADDRESS], and the log collector, remote-config, notice and
 * analytics stand-ins of its SDKs (the analytics one kept for the process), started anew before each test's NMailApplication (its API hosts are read
 * when the app starts), with the hosts pointed at them.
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

    /** The log collector, remote-config and notice servers that the app's SDKs reach. */
    lateinit var log: LogCollectorStandIn
        private set
    lateinit var remoteConfig: RemoteConfigServerStandIn
        private set
    lateinit var notice: NoticeServerStandIn
        private set
    private val sdkHosts = mutableMapOf<String, String>()

    /** The analytics collector (https, its certificate made once a process, which trusts it). */
    lateinit var analytics: AnalyticsCollectorStandIn
        private set

    /** Starts each SDK's server anew unless the test class has pointed that SDK elsewhere. */
    private fun startSdkServers() {
        fun <T : AutoCloseable> fresh(property: String, old: T?, make: () -> T, url: (T) -> String): T? {
            val set = System.getProperty(property)
            if (set != null && set != sdkHosts[property]) return null
            old?.close()
            return make().also { sdkHosts[property] = url(it); System.setProperty(property, url(it)) }
        }
        fresh(NidRetrofit.NELO_HOST_OVERRIDE_PROPERTY, if (this::log.isInitialized) log else null, ::LogCollectorStandIn) { it.host }?.let { log = it }
        fresh(LiveOps.HOST_OVERRIDE_PROPERTY, if (this::remoteConfig.isInitialized) remoteConfig else null, ::RemoteConfigServerStandIn) { it.url }?.let { remoteConfig = it }
        fresh(AppInfo.HOST_OVERRIDE_PROPERTY, if (this::notice.isInitialized) notice else null, ::NoticeServerStandIn) { it.url }?.let { notice = it }
        val domain = System.getProperty(NTracker.COLLECTOR_DOMAIN_PROPERTY)
        if (domain == null || domain == sdkHosts[NTracker.COLLECTOR_DOMAIN_PROPERTY]) {
            if (!this::analytics.isInitialized) {
                analytics = AnalyticsCollectorStandIn()
                HttpsURLConnection.setDefaultSSLSocketFactory(analytics.sslSocketFactory)
            }
            sdkHosts[NTracker.COLLECTOR_DOMAIN_PROPERTY] = analytics.domain
            System.setProperty(NTracker.COLLECTOR_DOMAIN_PROPERTY, analytics.domain)
        }
    }

    fun start() {
        startSdkServers()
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
