package com.navercorp.ntracker.ntrackersdk

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import javax.net.ssl.HttpsURLConnection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.AnalyticsCollectorStandIn

/** Job 18, analytics: a page event that the app sends reaches the analytics collector. */
@RunWith(RobolectricTestRunner::class)
class NTrackerSdkTest {

    @Test
    fun pageEventReachesTheAnalyticsCollector() {
        AnalyticsCollectorStandIn().use { collector ->
            HttpsURLConnection.setDefaultSSLSocketFactory(collector.sslSocketFactory)
            val app = ApplicationProvider.getApplicationContext<Application>()
            // The device: online, with an Android id.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1e7b2c9a3d4e60")
            val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            // The manifest setting that names the collector.
            val appInfo = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
            appInfo.metaData = (appInfo.metaData ?: Bundle()).apply {
                putString("com.navercorp.ntracker.collector_domain", collector.domain)
            }

            NTrackerSdk.initializeWithCallback(app, "mail", "navercorp", "mail")
            Tracker.onActivityStarted("MainActivity")
            NTrackerSdk.sendEventWithOverridesAndFlag(
                NTrackerSdk.PageEvents.Click(
                    NTrackerSdk.PageEvents.ClickInfo("androidapp.mail2", "list.refresh"),
                    NTrackerSdk.PageEvents.PageInfo("about%%3Ablank", null, "client://navermail"),
                )
            )

            val deadline = System.currentTimeMillis() + 30_000
            while (collector.events.none { it.second.optString("type") == "click" } && System.currentTimeMillis() < deadline) {
                Thread.sleep(100)
            }
            val (path, click) = collector.events.first { it.second.optString("type") == "click" }
            assertEquals("/nlog/sdk/v1/mail/event", path)
            assertEquals("list.refresh", click.optString("click_area"))
        }
    }
}
