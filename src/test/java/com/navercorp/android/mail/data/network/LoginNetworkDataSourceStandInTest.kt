package com.navercorp.android.mail.data.network

import app.error2.MailResponse
import com.navercorp.android.mail.data.network.api.AppApi
import com.navercorp.android.mail.data.network.api.NaverProfileApi
import com.navercorp.android.mail.data.network.api.OptionApi
import com.navercorp.android.mail.data.network.datasource.LoginNetworkDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/**
 * The configuration the app reads at start (app init) carries the account and the sender names
 * added through the option API; the profile comes from the profile host.
 */
@RunWith(RobolectricTestRunner::class)
class LoginNetworkDataSourceStandInTest {
    private val server = MailServerStandIn("me@example.com")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
    }

    @Test
    fun configurationCarriesTheAddedSenderName() = runBlocking {
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, server.start())
        server.ownerBox.options["profileImageUrl"] = "https://profile.example/me.png"
        val factory = programServiceFactory()
        factory.createService(OptionApi::class.java).addSenderName("Me at work").verify<MailResponse>()
        val dataSource = LoginNetworkDataSource(
            factory.createService(AppApi::class.java),
            factory.createService(NaverProfileApi::class.java),
        )

        val config = dataSource.requestConfiguration()
        assertEquals("me@example.com", config.userEmail)
        assertEquals(listOf("Me at work"), config.fromNameArray!!.map { it.name })
        assertEquals("Me at work", config.selectedFromName)
        assertEquals("https://profile.example/me.png", dataSource.requestProfile().profileImageUrlValue)
    }
}
