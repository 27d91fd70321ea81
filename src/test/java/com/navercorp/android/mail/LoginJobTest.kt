package com.navercorp.android.mail

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.login.broadcast.LoginBroadcaster
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.ui.MainActivity
import auth.user.LoginMethodType
import com.navercorp.nid.login.ui.activity.NidModalViewActivity
import com.navercorp.nid.login.ui.modal.NidSimpleLoginModalView
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.ui.viewmodel.NidLoginActivityViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 1 (second half) and 2: with a stored login the start shows the inbox of the logged-in
 * account; the login entry logs in against the sign-in stand-in and the app's login state follows;
 * a wrong password keeps no login.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    private val app get() = ApplicationProvider.getApplicationContext<NMailApplication>()

    @Before
    fun setUp() = AppHost.bindRoomInvalidationService(app)

    private fun launchMain(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    private fun startedLoginEntry(activity: MainActivity): Intent? =
        (generateSequence { shadowOf(app).nextStartedActivity } + generateSequence { shadowOf(activity).nextStartedActivity })
            .firstOrNull { it.component?.className == NidLoginActivity::class.java.name }

    @Test
    fun aStoredLoginStartsOnTheInboxOfTheAccount() {
        StandIns.mail.deliver(StandIns.ADDRESS, "friend@mail.example", "Lunch on Friday", "Shall we?")
        assertTrue(NaverLoginConnection.requestLogin(app, StandIns.PASSWORD, StandIns.ID, true, null, null).isLoginSuccess)

        launchMain().use { scenario ->
            scenario.onActivity { activity ->
                StandIns.awaitMain("the login state") { activity.model.getLoginState().value is LoginState.LoggedIn }
                StandIns.awaitMain("the inbox on screen") { "Lunch on Friday" in StandIns.screenTexts(activity) }
                assertNull("the login entry was started with a stored login", startedLoginEntry(activity))
            }
        }
    }

    @Test
    fun theLoginEntryLogsInAndTheListLoads() {
        StandIns.mail.deliver(StandIns.ADDRESS, "friend@mail.example", "Minutes of the meeting", "Attached.")
        launchMain().use { main ->
            var entry: Intent? = null
            main.onActivity { entry = startedLoginEntry(it) }
            assertNotNull("no login entry for a new user", entry)

            ActivityScenario.launch<NidLoginActivity>(entry!!).use { login ->
                login.onActivity { activity ->
                    val model = ViewModelProvider(activity)[NidLoginActivityViewModel::class.java]
                    val logIn = {
                        model.loginWithCredentials(
                            StandIns.ID, StandIns.PASSWORD, null, "en_US", keepSignedIn = true,
                            entryPoint = model.entryPoint, loginBroadcaster = LoginBroadcaster(activity),
                        )
                    }
                    // No RSA key is stored yet on a first login: the server answers the first try
                    // with its key and "try again"; the app stores the key, and the retry logs in.
                    logIn()
                    StandIns.awaitMain("the login key") { model.isLoginFailed.value == true }
                    logIn()
                    StandIns.awaitMain("the login") { model.isLoginCompleted.value == true }
                }
            }
            assertTrue(NidLoginManager.isLoggedIn())
            main.onActivity { activity ->
                StandIns.awaitMain("the login state") { activity.model.getLoginState().value is LoginState.LoggedIn }
                StandIns.awaitMain("the inbox on screen") { "Minutes of the meeting" in StandIns.screenTexts(activity) }
            }
        }
    }

    /**
     * Job 2, logout: the login modal that the drawer's profile box opens (request 2100) logs out;
     * the SDK's login and cookies are gone and the app's account state is logged out.
     */
    @Test
    fun logoutFromTheDrawersLoginModalEndsTheLogin() {
        assertTrue(NaverLoginConnection.requestLogin(app, StandIns.PASSWORD, StandIns.ID, true, null, null).isLoginSuccess)
        launchMain().use { main ->
            main.onActivity { activity ->
                StandIns.awaitMain("the login state") { activity.model.getLoginState().value is LoginState.LoggedIn }
            }
            // The modal as the drawer's profile box opens it (LnbAnimatedContent.openLoginModal);
            // the drawer itself does not compose under this host yet (see the commit message).
            val modal = NidModalViewActivity.getIntent(app, LoginMethodType.SIMPLE, true)
            ActivityScenario.launch<NidModalViewActivity>(modal).use { scenario ->
                scenario.onActivity { activity ->
                    StandIns.awaitMain("the simple-login sheet") { activity.supportFragmentManager.fragments.any { it is NidSimpleLoginModalView } }
                    val sheet = activity.supportFragmentManager.fragments.filterIsInstance<NidSimpleLoginModalView>().first()
                    // The sheet's logout popup's "log out" choice.
                    sheet.simpleLoginViewModel.logout(broadcastSender = sheet.broadcastSender)
                    StandIns.awaitMain("the logout") { !NidLoginManager.isLoggedIn() }
                }
            }
            assertFalse(NidCookieManager.getInstance().isExistNidCookie)
            main.onActivity { activity ->
                StandIns.awaitMain("the logged-out account state") { activity.model.accountState.value == LoginState.LoggedOut }
            }
        }
    }

    @Test
    fun aWrongPasswordKeepsNoLogin() {
        launchMain().use { main ->
            var entry: Intent? = null
            main.onActivity { entry = startedLoginEntry(it) }
            ActivityScenario.launch<NidLoginActivity>(entry!!).use { login ->
                login.onActivity { activity ->
                    val model = ViewModelProvider(activity)[NidLoginActivityViewModel::class.java]
                    model.loginWithCredentials(
                        StandIns.ID, "wrong", null, "en_US", keepSignedIn = true,
                        entryPoint = model.entryPoint, loginBroadcaster = LoginBroadcaster(activity),
                    )
                    StandIns.awaitMain("the login answer") { model.errorMessage.value != null || model.isLoginFailed.value == true }
                    assertEquals(false, model.isLoginCompleted.value)
                }
            }
            assertFalse(NidLoginManager.isLoggedIn())
            assertFalse(NidCookieManager.getInstance().isExistNidCookie)
            main.onActivity { activity ->
                shadowOf(android.os.Looper.getMainLooper()).idle()
                assertFalse(activity.model.getLoginState().value is LoginState.LoggedIn)
            }
        }
    }
}
