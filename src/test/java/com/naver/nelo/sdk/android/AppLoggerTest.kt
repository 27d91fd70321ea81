package com.naver.nelo.sdk.android

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.LogCollectorStandIn

/** Job 18: an error logged through AppLogger is stored, flushed and reaches the log collector. */
@RunWith(RobolectricTestRunner::class)
class AppLoggerTest {

    @Test
    fun loggedErrorReachesTheLogCollector() {
        LogCollectorStandIn().use { collector ->
            val app = ApplicationProvider.getApplicationContext<Application>()
            // The device is online: the active network offers internet.
            val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            val logger = AppLogger.Builder(collector.url, "mail-token", "1.0.0")
                .enableMultiProcess(app)
                .setAnrDetection(false)
                .build()

            logger.e("mail list failed to load", IllegalStateException("boom"))
            AppLogger.flush()

            val deadline = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < deadline &&
                collector.records.none { it.optString("body").contains("mail list failed to load") }
            ) {
                Thread.sleep(100)
                AppLogger.flush()
            }
            val record = collector.records.firstOrNull { it.optString("body").contains("mail list failed to load") }
            assertTrue("records received: ${collector.records}", record != null)
            assertTrue(record!!.optString("logLevel") == "ERROR")
        }
    }
}
