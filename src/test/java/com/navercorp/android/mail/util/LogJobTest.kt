package com.navercorp.android.mail.util

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.naver.nelo.sdk.android.buffer.StorageAdapter
import com.naver.nelo.sdk.android.flush.FlushManager
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.StandIns
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Log and crash reporting: the log SDK that NMailApplication builds sends an error that
 * MailLogger reports to the log collector; a crash while offline is stored, and the SDK's start-up
 * flush (FlushManager.onIdle, run by every start) sends it once online.
 */
@RunWith(RobolectricTestRunner::class)
class LogJobTest {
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
    fun reportedErrorAndStoredCrashReachTheLogCollector() {
        setOnline(true)
        host.launch().use {
            MailLogger.reportWithThrowable("MailList", "mail list failed to load", IllegalStateException("boom"))
            val error = awaitRecord("mail list failed to load")
            assertEquals("ERROR", error.optString("logLevel"))
            assertEquals("MailList", error.optString("Tag"))

            // Offline, the crash can only be stored.
            setOnline(false)
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("mail crash"))
            assertTrue(StandIns.log.records.none { it.optString("body").contains("mail crash") })
            assertTrue(StorageAdapter.getEventCount() > 0)

            // The next start, online: its flush sends what the crash left.
            setOnline(true)
            FlushManager.onIdle()
            assertEquals("FATAL", awaitRecord("mail crash").optString("logLevel"))
        }
    }

    private fun setOnline(online: Boolean) {
        val connectivity = host.app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun awaitRecord(text: String): JSONObject {
        host.waitFor("a log record with '$text'", 20_000) { StandIns.log.records.any { it.optString("body").contains(text) } }
        return StandIns.log.records.first { it.optString("body").contains(text) }
    }
}
