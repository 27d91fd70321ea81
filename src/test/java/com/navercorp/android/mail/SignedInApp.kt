package com.navercorp.android.mail

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.nid.base.network.NidRetrofit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubs.SignInServerStandIn
import stubs.mailserver.MailServerStandIn

/**
 * The app started as a signed-in user: the mail and sign-in stand-ins on their host settings, which
 * the app reads as it starts (so a test class makes this in @BeforeClass, before Robolectric
 * starts the app of each test), the login stored before each app starts (TestNMailApplication,
 * as a device keeps it from an earlier run), then in [launch] MainActivity from the launcher
 * intent. Mails are put into the stand-in before [launch].
 */
class SignedInApp(val owner: String = "me@example.com", private val id: String = "me", private val password: String = "secret") : AutoCloseable {
    val mail = MailServerStandIn(owner)
    private val signIn = SignInServerStandIn(mapOf(id to password))
    val app: Application get() = ApplicationProvider.getApplicationContext()

    init {
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, mail.start())
        System.setProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY, signIn.url)
        current = this
    }

    /** The activity of the last [launch]. */
    lateinit var activity: MainActivity

    /** The id and password whose login each app of the class starts with. */
    val account get() = id to password

    fun launch(): ActivityScenario<MainActivity> {
        val app = app
        val scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        scenario.onActivity { activity = it }
        idle()
        return scenario
    }

    inline fun <reified T : ViewModel> viewModel(): T = activity.viewModel()

    /**
     * Runs the main looper until [done] holds, letting the app's IO work finish between turns.
     * The wait fails once [progress] has stayed the same for [timeoutMs].
     */
    fun waitFor(what: String, timeoutMs: Long = 15_000, progress: () -> Any? = { null }, done: () -> Boolean) {
        var end = System.currentTimeMillis() + timeoutMs
        var last = progress()
        while (!done()) {
            progress().let { if (it != last) { last = it; end = System.currentTimeMillis() + timeoutMs } }
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; server calls: ${mail.requests.map { it.first }}" }
            // Advances the main looper's clock too, so Compose frames and delayed work run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * The items of the paging list [flow] holds as a screen sees them once loaded (PagingData is
     * read through a presenter, as a LazyPagingItems reads it). A list with a remote mediator
     * reports its refresh NotLoading while a new generation's rows are still loading, so the
     * presenter must first have shown a page.
     */
    fun <T : Any> items(flow: StateFlow<PagingData<T>>, what: String = "the list", done: (List<T>) -> Boolean = { true }): List<T> {
        var shown = false
        val presenter = object : PagingDataPresenter<T>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) { shown = true }
        }
        val job = CoroutineScope(Dispatchers.Main).launch { flow.collectLatest { presenter.collectFrom(it) } }
        try {
            try {
                waitFor(what) { shown && presenter.loadStateFlow.value?.refresh is LoadState.NotLoading && done(presenter.snapshot().items) }
            } catch (e: IllegalStateException) {
                throw AssertionError("${e.message}; load state ${presenter.loadStateFlow.value}; ${presenter.size} items", (presenter.loadStateFlow.value?.source?.refresh as? LoadState.Error)?.error)
            }
            return presenter.snapshot().items
        } finally {
            job.cancel()
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    override fun close() {
        current = null
        mail.stop()
        signIn.close()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
        System.clearProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY)
    }

    companion object {
        /** The running test class's host, whose login each app of the class starts with. */
        var current: SignedInApp? = null
    }
}

/** The activity's own instance of a view model (the one its screens use). */
inline fun <reified T : ViewModel> MainActivity.viewModel(): T = ViewModelProvider(this)[T::class.java]
