package com.navercorp.android.mail.remote

import androidx.lifecycle.Lifecycle
import app.prilator.GooglePrilaTor
import com.navercorp.android.mail.AppHost
import com.navercorp.android.mail.NMailApplication
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.StandIns
import com.navercorp.android.mail.data.model.ApprovalStatus
import com.navercorp.liveops.remoteconfig.RemoteConfigProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app as a device that installed it from Play starts it: the installer is the Play store, and
 * the manifest's RemoteConfigProvider is created before NMailApplication (Android creates a
 * process's providers first; Robolectric only on a first query), so RemoteConfig joins LiveOps.
 */
class PlayInstalledApplication : NMailApplication() {
    override fun onCreate() {
        shadowOf(packageManager).setInstallSourceInfo(packageName, GooglePrilaTor.INSTALLER, GooglePrilaTor.INSTALLER)
        Robolectric.setupContentProvider(RemoteConfigProvider::class.java)
        AppHost.installKeyStore()
        AppHost.setUpDevice(this)
        AppHost.forgetWorkManager()
        AppHost.initFirebase(this)
        StandIns.start()
        SignedInApp.current?.account?.let { (id, password) -> AppHost.storeLogin(this, id, password) }
        super.onCreate()
    }
}

/**
 * Remote config: the age-signal setting that the config server serves, fetched when the
 * signed-in user comes back to MainActivity (RemoteSettings.initLiveOps), turns the age-signal
 * check on, and the check's status (the served fake "denied") is what the app holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayInstalledApplication::class)
class RemoteConfigJobTest {
    companion object {
        private lateinit var host: SignedInApp

        @JvmStatic
        @BeforeClass
        fun startServers() {
            host = SignedInApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServers() = host.close()
    }

    @Test
    fun servedAgeSignalSettingTurnsTheCheckOn() {
        StandIns.remoteConfig.publish(
            host.app.packageName,
            mapOf("age_signal_setting" to """{"enabled":true}""", "google_age_signal" to GooglePrilaTor.CONFIG_VALUE_GOOGLE_AGE_SIGNAL_DENIED),
        )
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                // Nothing fetched yet: the default setting keeps the check off.
                assertFalse(RemoteSettings.getPrilaTorSetting(activity).isEnabled)
                assertNull(activity.prilaTorStateManager.prilaTorStatus.value)
            }
            // The user leaves the app and comes back.
            scenario.moveToState(Lifecycle.State.CREATED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            scenario.onActivity { activity ->
                host.waitFor("the age-signal status", 20_000) { activity.prilaTorStateManager.prilaTorStatus.value != null }
                assertTrue(RemoteSettings.getPrilaTorSetting(activity).isEnabled)
                assertEquals(ApprovalStatus.ApprovalDenied.INSTANCE, activity.prilaTorStateManager.prilaTorStatus.value)
            }
        }
    }
}
