package com.navercorp.android.mail.data.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.navercorp.android.mail.data.network.api.FolderApi
import com.navercorp.android.mail.data.network.interceptor.RefererInterceptor
import com.navercorp.android.mail.data.network.interceptor.UserAgentInterceptor2
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import stubs.mailserver.MailServerStandIn

/**
 * The folder API, built on ApiBaseUrls' host setting with the app's referer and user-agent
 * interceptors and NetworkModule's JSON settings, reaches the mail server stand-in and parses its
 * folder list; marking a folder read changes the counts it reads back. (ApiServiceFactory itself
 * waits for MailLogger and the log SDK to come into the build.)
 */
@RunWith(RobolectricTestRunner::class)
class FolderApiStandInTest {
    private val server = MailServerStandIn("me@example.com")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
    }

    @Test
    fun folderListAndReadFollowTheServer() = runBlocking {
        server.deliver("me@example.com", "kim@example.com", "Agenda", "see you at ten")
        server.deliver("me@example.com", "lee@example.com", "Lunch", "noon?")
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, server.start())

        val userAgent = UserAgentProvider(ApplicationProvider.getApplicationContext<Context>())
        userAgent.referer = "https://app.mail.example/"
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
        }
        val client = OkHttpClient.Builder()
            .addInterceptor(RefererInterceptor(userAgent))
            .addInterceptor(UserAgentInterceptor2(userAgent))
            .build()
        val folderApi = Retrofit.Builder()
            .baseUrl(ApiBaseUrls().mailApiBaseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(FolderApi::class.java)

        val before = folderApi.listFolders("ko_KR", "true", "Y", "Y")
        val inbox = before.folderList!!.first { it.folderSN == 0 }
        assertEquals(2, inbox.mailCount)
        assertEquals(2, inbox.unreadMailCount)

        folderApi.setFolderRead(0, "read").verify<app.error2.MailResponse>()
        val after = folderApi.listFolders("ko_KR", "true", "Y", "Y")
        assertEquals(0, after.folderList!!.first { it.folderSN == 0 }.unreadMailCount)

        val headers = server.requests.first().second
        assertEquals(listOf("https://app.mail.example/"), headers["referer"])
        assertTrue(headers["user-agent"]!!.single().endsWith("MailAPI/v1"))
    }
}
