package com.navercorp.android.mail.data.repository

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.navercorp.android.mail.data.local.datasource.FileLocalDataSource
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.network.UserAgentProvider
import com.navercorp.android.mail.data.network.datasource.FileNetworkDataSource
import com.navercorp.android.mail.data.network.programServiceFactory
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.mailserver.MailServerStandIn

/**
 * Attachment preview: the attachment is read from the mail host into the preview cache through
 * the app's file provider, and a viewer is started on it.
 */
@RunWith(RobolectricTestRunner::class)
class FileRepositoryPreviewTest {
    private val server = MailServerStandIn("me@example.com")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
    }

    @Test
    fun previewSavesTheAttachmentAndOpensAViewer() = runBlocking {
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, server.start())
        val mail = server.deliver(
            "me@example.com", "kim@example.com", "Notes", "see the file",
            attachments = listOf(MailServerStandIn.Attachment("notes.txt", "meeting at ten".toByteArray())),
        )
        val context = ApplicationProvider.getApplicationContext<Context>()
        val userAgent = UserAgentProvider(context)
        val repository = FileRepository(
            context,
            FileLocalDataSource(context),
            FileNetworkDataSource(userAgent, programServiceFactory()),
            userAgent,
        )
        val url = String.format("%s/file/download/each/?mailSN=%d&attachIndex=%d", ApiBaseUrls().mailApiBaseUrl, mail.mailSN, 0L)

        assertTrue(repository.previewFile(mail.mailSN, 0L, "notes.txt", Uri.parse(url)))

        val saved = File(context.cacheDir, "preview/${mail.mailSN}/0-notes.txt")
        assertEquals("meeting at ten", saved.readText())
        val viewer = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("com.nhn.android.mail.fileprovider", viewer.data?.authority)
    }
}
