package com.navercorp.android.mail

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Analytics: a page event that the app sends (NMailApplication.trackPageView, through the
 * tracker NMailApplication starts) reaches the analytics collector.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsJobTest {
    /**
     * Shared by every test of the class: built once before the first test and closed after the
     * last.
     */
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
    fun pageEventReachesTheAnalyticsCollector() {
        host.launch().use { scenario ->
            val connectivity = host.app.getSystemService(ConnectivityManager::class.java)!!
            // The active network is given the internet capability, so the app sees the device as
            // online before the page view is sent.
            val online = ShadowNetworkCapabilities.newInstance()
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
            scenario.onActivity { activity ->
                (activity.application as NMailApplication).trackPageView("list.refresh")
                // A lambda, so each poll rereads the collector's events; only those whose JSON
                // type is click count.
                val clicks = { StandIns.analytics.events.filter { it.second.optString("type") == "click" } }
                host.waitFor("the page event at the collector", 30_000) { clicks().isNotEmpty() }
                val (path, click) = clicks().first()
                assertEquals("/nlog/sdk/v1/${BuildConfig.APPLICATION_ID}/event", path)
                assertEquals("list.refresh", click.optString("click_area"))
            }
        }
    }
}
