package com.navercorp.android.mail

import android.app.Application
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
import java.time.Duration
import stubs.mailserver.MailServerStandIn

/**
 * The app's start as the host gives it: the mail and sign-in stand-ins on this machine (made in a
 * test's @BeforeClass: the app reads their addresses when it starts), a stored login made through
 * the login SDK's own connection, then MainActivity from the launcher intent.
 */
class AppSession(val id: String = "me", private val password: String = "secret") : AutoCloseable {
    val address = "$id@naver.com"
    val mailServer = MailServerStandIn(address)
    private val signIn = SignInServerStandIn(mapOf(id to password))
    val app: Application get() = ApplicationProvider.getApplicationContext()

    init {
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, mailServer.start())
        System.setProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY, signIn.url)
    }

    /** In the test: the stored login, and what the device gives the app. */
    fun login() {
        AppHost.bindRoomInvalidationService(app)
        assertTrue(NaverLoginConnection.requestLogin(app, password, id, true, null, null).isLoginSuccess)
    }

    fun launchMain(): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            .also { idle() }

    /** Runs the main looper until [done] holds (the app's IO work runs on other threads). */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Advances the main looper's clock too, so Compose frames and delayed work run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    override fun close() {
        mailServer.stop()
        signIn.close()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
        System.clearProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY)
    }
}
