package com.navercorp.android.mail.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModel
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.navercorp.android.mail.data.local.database.di.MailDatabaseModule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.navercorp.android.mail.AppHost
import com.navercorp.android.mail.NMailApplication
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.login.api.NaverLoginConnection
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.SignInServerStandIn
import stubs.mailserver.MailServerStandIn

/**
 * The app of the list job tests (@Config(application = ListJobApplication::class)): the stand-in
 * servers start and the hosts point at them before NMailApplication starts, since the app reads
 * its API hosts (ApiBaseUrls) while it starts.
 */
class ListJobApplication : NMailApplication() {
    override fun onCreate() {
        AppHost.installKeyStore()
        ListSession.current = ListSession()
        super.onCreate()
    }
}

/**
 * The list jobs' start: the mail and sign-in stand-ins on their host settings, a stored login made
 * through the login SDK's own connection, then MainActivity from the launcher intent.
 */
class ListSession(val address: String = "me@example.com") : AutoCloseable {
    val mail = MailServerStandIn(address)
    private val signIn = SignInServerStandIn(mapOf(ID to PASSWORD))
    val app: Application = ApplicationProvider.getApplicationContext()
    lateinit var scenario: ActivityScenario<MainActivity>
    lateinit var activity: MainActivity

    init {
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, mail.start())
        System.setProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY, signIn.url)
        // The device's Firebase config; the app asks Firebase Messaging for its push token at login.
        AppHost.initFirebase(app)
    }

    fun launch(): MainActivity {
        assertTrue("login", NaverLoginConnection.requestLogin(app, PASSWORD, ID, true, null, null).isLoginSuccess)
        AppHost.bindRoomInvalidationService(app)
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        scenario.onActivity { activity = it }
        idle()
        return activity
    }

    inline fun <reified T : ViewModel> viewModel(): T = ViewModelProvider(activity)[T::class.java]

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, letting the app's IO work go on, until [done] holds. */
    fun waitFor(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; screen: ${screenTexts()}")
            Thread.sleep(20)
        }
    }

    /**
     * The items of the paging list [flow] holds as a screen sees them once loaded (PagingData is
     * read through a presenter, as a LazyPagingItems reads it).
     */
    fun <T : Any> items(flow: StateFlow<PagingData<T>>, what: String = "the list", done: (List<T>) -> Boolean = { true }): List<T> {
        val presenter = object : PagingDataPresenter<T>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
        }
        val job = CoroutineScope(Dispatchers.Main).launch { flow.collectLatest { presenter.collectFrom(it) } }
        try {
            try {
                waitFor(what) { presenter.loadStateFlow.value?.refresh is LoadState.NotLoading && done(presenter.snapshot().items) }
            } catch (e: AssertionError) {
                throw AssertionError("${e.message}; load state ${presenter.loadStateFlow.value}; ${presenter.size} items", (presenter.loadStateFlow.value?.source?.refresh as? LoadState.Error)?.error)
            }
            return presenter.snapshot().items
        } finally {
            job.cancel()
        }
    }

    /** The texts the activity's Compose screens show. */
    fun screenTexts(from: Activity = activity): List<String> {
        val texts = mutableListOf<String>()
        fun visit(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
            node.children.forEach(::visit)
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) visit(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(from.window.decorView)
        return texts
    }

    override fun close() {
        if (::scenario.isInitialized) scenario.close()
        // The app keeps its database across tests in this JVM; it is closed while this test's
        // invalidation-service binding still stands.
        runBlocking { MailDatabaseModule.close() }
        idle()
        mail.stop()
        signIn.close()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
        System.clearProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY)
    }

    companion object {
        lateinit var current: ListSession
        const val ID = "me"
        const val PASSWORD = "secret"
    }
}
