package com.navercorp.liveops.remoteconfig

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.navercorp.liveops.core.FetchCallback
import com.navercorp.liveops.core.LiveOps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.RemoteConfigServerStandIn

/** Job 18: the remote config that the config server serves is fetched, activated and read. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun servedAgeSignalSettingIsWhatTheAppReads() {
        RemoteConfigServerStandIn().use { server ->
            server.publish("mail-app", mapOf("age_signal_setting" to """{"enabled":true}"""))
            // Android creates the manifest's providers at process start; Robolectric does it lazily.
            Robolectric.setupContentProvider(RemoteConfigProvider::class.java)
            LiveOps.baseUrlOverride = server.url
            LiveOps.initialize("mail-app", ApplicationProvider.getApplicationContext<Application>())

            var status: FetchCallback.FetchStatus? = null
            var error: Throwable? = null
            LiveOps.requireInstance().fetchAndActivate(object : FetchCallback {
                override fun onSuccess(s: FetchCallback.FetchStatus) { status = s }
                override fun onError(cause: Throwable) { error = cause }
            })
            val deadline = System.currentTimeMillis() + 20_000
            while (status == null && error == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }

            assertNull(error)
            assertEquals(
                """{"enabled":true}""",
                RemoteConfig.getInstance().getString("age_signal_setting", "{ enabled : false }"),
            )
        }
    }
}
