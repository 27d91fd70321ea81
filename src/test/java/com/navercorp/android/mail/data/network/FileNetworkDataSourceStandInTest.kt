package com.navercorp.android.mail.data.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.navercorp.android.mail.data.network.datasource.FileNetworkDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/**
 * An attachment and a big file are read through the app's HMAC-signing client from the mail host
 * and the big-file host. The URLs take the form AttachmentFileInfo.getDownloadUrl builds (that
 * class waits for the data part); the hosts come from ApiBaseUrls' setting.
 */
@RunWith(RobolectricTestRunner::class)
class FileNetworkDataSourceStandInTest {
    private val server = MailServerStandIn("me@example.com")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
    }

    @Test
    fun attachmentAndBigFileAreReadFromTheirHosts() = runBlocking {
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, server.start())
        val mail = server.deliver(
            "me@example.com", "kim@example.com", "Files", "two files",
            attachments = listOf(
                MailServerStandIn.Attachment("notes.txt", "meeting at ten".toByteArray()),
                MailServerStandIn.Attachment("video.mp4", "large file".toByteArray(), bigFileFid = "fid-77"),
            ),
        )
        val hosts = ApiBaseUrls()
        val dataSource = FileNetworkDataSource(
            UserAgentProvider(ApplicationProvider.getApplicationContext<Context>()),
            programServiceFactory(),
        )

        val attachment = dataSource.getInputStream(
            String.format("%s/file/download/each/?mailSN=%d&attachIndex=%d", hosts.mailApiBaseUrl, mail.mailSN, 0L)
        )
        assertEquals("meeting at ten", attachment!!.use { it.readBytes().toString(Charsets.UTF_8) })
        val bigFile = dataSource.getInputStream("${hosts.bigFileApiBaseUrl}/download?fid=fid-77")
        assertEquals("large file", bigFile!!.use { it.readBytes().toString(Charsets.UTF_8) })
    }
}
