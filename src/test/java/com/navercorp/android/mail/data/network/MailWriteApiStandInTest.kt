package com.navercorp.android.mail.data.network

import app.error2.MailResponse
import com.navercorp.android.mail.data.network.api.FolderApi
import com.navercorp.android.mail.data.network.api.MailWriteApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/** A mail written to oneself is delivered to the inbox and kept in the sent folder. */
@RunWith(RobolectricTestRunner::class)
class MailWriteApiStandInTest {
    private val server = MailServerStandIn("me@example.com")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
    }

    @Test
    fun sendToMeLandsInInboxAndSent() = runBlocking {
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, server.start())
        val factory = programServiceFactory()
        val writeApi = factory.createService(MailWriteApi::class.java)
        val folderApi = factory.createService(FolderApi::class.java)

        writeApi.sendMail(
            "Me", "\"Me\" <me@example.com>", null, null, "Reminder", "<p>call Kim</p>", "html", false, true,
            "new", 1, null, null, 0, 0L, 0, null, null, 0, null, null, false, "me@example.com", null, 0,
            null, null, false, 0, "key-1",
        ).verify<MailResponse>()

        val folders = folderApi.listFolders("ko_KR", "true", "Y", "Y").folderList!!
        val inbox = folders.first { it.folderSN == 0 }
        assertEquals(1, inbox.mailCount)
        assertEquals(1, inbox.unreadMailCount)
        assertEquals(1, folders.first { it.folderSN == 1 }.mailCount)
    }
}
