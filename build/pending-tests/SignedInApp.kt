package com.navercorp.android.mail

import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.login.api.NaverLoginConnection
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.SignInServerStandIn
import stubs.mailserver.MailServerStandIn

/**
 * The app started as a signed-in user of [mail]'s owner: the sign-in stand-in runs on this
 * machine, the login SDK logs the owner in through its own code, and MainActivity is launched with
 * the host's Room invalidation binder. The mail stand-in is started per test class
 * ([startMailServer] in @BeforeClass), since the app reads "mail.api.host" while it is created.
 */
class SignedInApp(val mail: MailServerStandIn, val address: String = ADDRESS) : AutoCloseable {
    private val signIn = SignInServerStandIn(mapOf(address.substringBefore("@") to PASSWORD))
    lateinit var scenario: ActivityScenario<MainActivity>

    fun start(beforeLaunch: MailServerStandIn.() -> Unit = {}): SignedInApp {
        System.setProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY, signIn.url)
        mail.beforeLaunch()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val login = NaverLoginConnection.requestLogin(app, PASSWORD, address.substringBefore("@"), true, null, null)
        assertTrue("login failed", login.isLoginSuccess)
        AppHost.bindRoomInvalidationService(app)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        idle()
        return this
    }

    fun <T> activity(block: (MainActivity) -> T): T {
        var result: Result<T>? = null
        scenario.onActivity { result = runCatching { block(it) } }
        return result!!.getOrThrow()
    }

    /** Runs the main looper and lets the app's IO work finish, until [done] holds or time is up. */
    fun idle(timeoutMs: Long = 5000, done: () -> Boolean = { true }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        do {
            runLooper()
            if (done()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        runLooper()
        return done()
    }

    /**
     * The host has no Firebase project (no google-services values, and no test may reach Google's
     * servers), so the login's push-token request (EnvironmentRepository.onLogin ->
     * FirebaseMessaging.getInstance()) fails; that one failure is let pass, any other is thrown.
     */
    private fun runLooper() {
        try {
            shadowOf(Looper.getMainLooper()).idle()
        } catch (e: IllegalStateException) {
            if (e.message?.contains("FirebaseApp is not initialized") != true) throw e
            runLooper()
        }
    }

    override fun close() {
        println("[mail stand-in] " + synchronized(mail) { mail.requests.map { it.first } })
        if (::scenario.isInitialized) scenario.close()
        signIn.close()
        System.clearProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY)
    }

    companion object {
        const val PASSWORD = "secret"
        const val ADDRESS = "me@naver.com"

        fun startMailServer(): MailServerStandIn = MailServerStandIn(ADDRESS).also {
            System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, it.start())
        }

        fun stopMailServer(mail: MailServerStandIn) {
            mail.stop()
            System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
        }
    }
}
