package com.navercorp.android.mail

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.login.broadcast.LoginBroadcaster
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.ui.viewmodel.NidLoginActivityViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The login rules under job 2: a wrong password at the login entry (NidLoginActivity through its
 * view model, against the sign-in stand-in) keeps no login, no cookies and no logged-in app state.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFaultTest {
    private val app get() = ApplicationProvider.getApplicationContext<NMailApplication>()

    @Before
    fun setUp() = AppHost.bindRoomInvalidationService(app)

    private fun launchMain(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    private fun startedLoginEntry(activity: MainActivity): Intent? =
        (generateSequence { shadowOf(app).nextStartedActivity } + generateSequence { shadowOf(activity).nextStartedActivity })
            .firstOrNull { it.component?.className == NidLoginActivity::class.java.name }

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
