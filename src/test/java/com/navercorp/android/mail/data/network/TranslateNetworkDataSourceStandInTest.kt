package com.navercorp.android.mail.data.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.navercorp.android.mail.data.network.api.PapagoTextTranslateApi
import com.navercorp.android.mail.data.network.datasource.TranslateNetworkDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/** A body translation goes out signed by the HMAC interceptor and comes back from the translator. */
@RunWith(RobolectricTestRunner::class)
class TranslateNetworkDataSourceStandInTest {
    private val server = MailServerStandIn("me@example.com")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
    }

    @Test
    fun translatesThroughTheSignedTranslatorCall() = runBlocking {
        server.glossary["ko:en"] = mutableMapOf("안녕하세요" to "Hello", "감사합니다" to "Thanks")
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, server.start())
        val api = programServiceFactory().createPapagoService(PapagoTextTranslateApi::class.java)
        val dataSource = TranslateNetworkDataSource(ApplicationProvider.getApplicationContext<Context>(), api)

        assertEquals("Hello Kim, Thanks", dataSource.translate("ko", "en", "안녕하세요 Kim, 감사합니다"))
    }
}
