package com.naver.nelo.sdk.android

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.naver.nelo.sdk.android.buffer.StorageAdapter
import com.naver.nelo.sdk.android.flush.FlushManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.LogCollectorStandIn

/**
 * Job 18, log and crash reporting: an error logged through AppLogger reaches the log collector; a
 * crash while offline is stored and sent by the SDK's start-up flush once online.
 */
@RunWith(RobolectricTestRunner::class)
class AppLoggerTest {

    @Test
    fun loggedErrorAndStoredCrashReachTheLogCollector() {
        LogCollectorStandIn().use { collector ->
            val app = ApplicationProvider.getApplicationContext<Application>()
            val logger = AppLogger.Builder(collector.url, "mail-token", "1.0.0")
                .enableMultiProcess(app)
                .setAnrDetection(false)
                .build()

            setOnline(app, true)
            logger.e("mail list failed to load", IllegalStateException("boom"))
            AppLogger.flush()
            assertEquals("ERROR", awaitRecord(collector, "mail list failed to load").optString("logLevel"))

            // Offline: the crash can only be stored.
            setOnline(app, false)
            Thread.getDefaultUncaughtExceptionHandler()!!
                .uncaughtException(Thread.currentThread(), IllegalStateException("mail crash"))
            assertTrue(collector.records.none { it.optString("body").contains("mail crash") })
            assertTrue(StorageAdapter.getEventCount() > 0)

            // Next start, online: the SDK's start-up flush sends what the crash left.
            setOnline(app, true)
            FlushManager.onIdle()
            assertEquals("FATAL", awaitRecord(collector, "mail crash").optString("logLevel"))
        }
    }

    private fun setOnline(app: Application, online: Boolean) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun awaitRecord(collector: LogCollectorStandIn, text: String): JSONObject {
        val deadline = System.currentTimeMillis() + 20_000
        while (collector.records.none { it.optString("body").contains(text) } && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
        }
        return collector.records.first { it.optString("body").contains(text) }
    }
}
