package com.navercorp.android.mail.data.network

import com.navercorp.android.mail.data.network.api.FolderApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/**
 * The folder API, made by the app's ApiServiceFactory on ApiBaseUrls' host setting (referer,
 * user-agent and log interceptors), reaches the mail server stand-in and parses its folder list; marking a folder read
 * changes the counts it reads back.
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

        val folderApi = programServiceFactory(referer = "https://app.mail.example/")
            .createService(FolderApi::class.java)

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
