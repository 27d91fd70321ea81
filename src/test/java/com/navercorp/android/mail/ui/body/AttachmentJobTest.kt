package com.navercorp.android.mail.ui.body

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.webkit.WebView
import androidx.navigation.NavHostController
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ScreenControls
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.MainActivity
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.NavigationActions
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.MailBoxType
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.viewModel
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowStatFs
import stubs.mailserver.MailServerStandIn
import stubs.mailserver.MailServerStandIn.Attachment

/**
 * A mail's attachments as the read screen's attachment area opens them (BodyViewModel):
 * a download goes to the system DownloadManager with the login cookies for the stand-in's file
 * and, once the system reports it finished or failed, shows its notice; a preview lands in the
 * preview cache with the file's bytes and opens a viewer, an image of the body is saved through
 * DownloadManager, and a big file is checked on the big-file host (an expired one is refused);
 * failed downloads are reported by their cause (malware, no room).
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentJobTest {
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

    /** Opens [mail] from the inbox as the list tap does and waits for its body. */
    private fun open(activity: MainActivity, mail: MailServerStandIn.Mail): BodyViewModel {
        // The device's free storage (Robolectric's file systems report none): 1 GB of 4 kB blocks.
        ShadowStatFs.registerStats(activity.filesDir, 262_144, 262_144, 262_144)
        val body = activity.viewModel<BodyViewModel>()
        val translate = activity.viewModel<TranslateViewModel>()
        val actions = NavigationActions(NavHostController(activity), null, activity.viewModel<CategoryViewModel>(), activity.viewModel<MainViewModel>())
        // The inbox list as a pull-to-refresh loads it (its mails stored).
        activity.viewModel<MainViewModel>().refreshMailList()
        host.waitFor("the inbox list") { runBlocking { body.mailRepository.getMailData(mail.mailSN, 0, false) } != null }
        body.updateMailList(listOf(MailID(mail.mailSN, mail.folderSN, null)), 0, MailBoxType.Inbox, mail.mailSN, translate, actions)
        host.waitFor("the body") { body.onReadingMail.value?.mail?.mailSN == mail.mailSN }
        return body
    }

    private fun downloads(context: Context): List<DownloadManager.Request> {
        val shadow = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager) as ShadowDownloadManager
        return (0..shadow.requestCount + 1).mapNotNull { shadow.getRequest(it.toLong()) }
    }

    private fun DownloadManager.Request.headers(): Map<String, String> =
        (shadowOf(this) as ShadowDownloadManager.ShadowRequest).requestHeaders.associate { it.first to it.second }

    /** What the system's DownloadManager fetches for [request]: its URL with its headers. */
    private fun fetch(request: DownloadManager.Request): ByteArray {
        val connection = URL(shadowOf(request).uri.toString()).openConnection() as HttpURLConnection
        request.headers().forEach { (name, value) -> connection.setRequestProperty(name, value) }
        return connection.inputStream.use { it.readBytes() }
    }

    private fun broadcasts(context: Context): List<String?> =
        shadowOf(context.applicationContext as android.app.Application).broadcastIntents.map { it.action }

    @Test
    fun downloadGoesToDownloadManagerWithTheLoginCookies() {
        val bytes = "quarterly numbers".toByteArray()
        val mail = host.mail.deliver(host.owner, "kim@example.com", "Report", "<p>see the file</p>", attachments = listOf(Attachment("report.txt", bytes), Attachment("data.csv", "1,2".toByteArray())))
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = open(activity, mail)
                val file = body.onReadyMailUiState.value.attachmentFiles!!.first { it.fileName == "report.txt" }
                body.downloadNormalAttachment(mail.mailSN, file.idx, file.fileName, bytes.size.toLong())
                host.waitFor("the download") { downloads(activity).isNotEmpty() }

                val request = downloads(activity).single()
                val shadow = shadowOf(request)
                assertEquals("${System.getProperty("mail.api.host")}/file/download/each/?mailSN=${mail.mailSN}&attachIndex=0", shadow.uri.toString())
                assertEquals("report.txt", shadow.destination.lastPathSegment)
                assertTrue(shadow.destination.path!!.contains(Environment.DIRECTORY_DOWNLOADS))
                assertTrue("login cookies", request.headers()["cookie"].orEmpty().contains("NID_AUT"))
                // The server was asked whether the file may be fetched, and the URL serves its bytes.
                assertTrue(host.mail.requests.any { it.first == "/r/file/download/validity-check/${mail.mailSN}" })
                assertEquals("quarterly numbers", fetch(request).toString(Charsets.UTF_8))
                // The system's DownloadManager finishes the file and tells the app, as Android does: the app says so.
                shadow.status = DownloadManager.STATUS_SUCCESSFUL
                activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(activity.packageName).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadow.id))
                host.waitFor("the download's notice") { activity.getString(R.string.download_complete) in ScreenControls.texts(activity) }

                // The attachment area's "save all" hands every file to DownloadManager.
                body.downloadAllAttachments()
                host.waitFor("the downloads of all files") { downloads(activity).size == 3 }
                assertEquals(setOf("report.txt", "data.csv"), downloads(activity).drop(1).map { shadowOf(it).destination.lastPathSegment }.toSet())
                // One of them fails in the system's DownloadManager: the app says so.
                val failed = shadowOf(downloads(activity).last()).apply { status = DownloadManager.STATUS_FAILED }
                activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(activity.packageName).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, failed.id))
                host.waitFor("the failure's notice") { activity.getString(R.string.download_failed) in ScreenControls.texts(activity) }
            }
        }
    }

    @Test
    fun previewSavesTheFileAndOpensAViewer() {
        val mail = host.mail.deliver(host.owner, "kim@example.com", "Notes", "<p>notes</p>", attachments = listOf(Attachment("notes.txt", "meeting at ten".toByteArray())))
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = open(activity, mail)
                val file = body.onReadyMailUiState.value.attachmentFiles!!.single()
                body.previewNormalAttachment(mail.mailSN, file.idx, file.fileName, 14L)
                var viewer: Intent? = null
                host.waitFor("the viewer") {
                    viewer = viewer ?: generateSequence { shadowOf(activity.application).nextStartedActivity }.lastOrNull { it.action == Intent.ACTION_VIEW }
                    viewer != null
                }
                assertEquals("com.nhn.android.mail.fileprovider", viewer!!.data?.authority)
                assertEquals("meeting at ten", File(activity.cacheDir, "preview/${mail.mailSN}/0-notes.txt").readText())
            }
        }
    }

    /** A file whose long Korean name has its only dot near the start (no extension) is downloaded too, under a name cut to the file system's 255 bytes. */
    @Test
    fun downloadOfALongNameWithoutExtensionGoesToDownloadManager() {
        val name = "1. " + "상반기회의록정리본입니다".repeat(8)
        val mail = host.mail.deliver(host.owner, "kim@example.com", "Minutes", "<p>minutes</p>", attachments = listOf(Attachment(name, "minutes".toByteArray())))
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = open(activity, mail)
                val file = body.onReadyMailUiState.value.attachmentFiles!!.single()
                body.downloadNormalAttachment(mail.mailSN, file.idx, file.fileName, 7L)
                host.waitFor("the download") { downloads(activity).isNotEmpty() }
                val saved = shadowOf(downloads(activity).single()).destination.lastPathSegment!!
                assertTrue(saved, saved.startsWith("1. 상반기") && saved.toByteArray().size <= 255)
                assertEquals("minutes", fetch(downloads(activity).single()).toString(Charsets.UTF_8))
            }
        }
    }

    @Test
    fun savedImageGoesToDownloadManagerWithTheLoginCookies() {
        val mail = host.mail.deliver(host.owner, "kim@example.com", "Photo", "<p>photo</p>", attachments = listOf(Attachment("cat.png", byteArrayOf(1, 2, 3), contentType = "image/png")))
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = open(activity, mail)
                // The image the body shows, as the web view's long-press hit test hands it over.
                val url = "${body.getServerBaseUrl()}/file/download/each/?mailSN=${mail.mailSN}&attachIndex=0&filename=cat.png"
                body.saveImage(WebView.HitTestResult().apply { setType(WebView.HitTestResult.IMAGE_TYPE); setExtra(url) })
                host.waitFor("the image download") { downloads(activity).isNotEmpty() }

                val request = downloads(activity).single()
                assertEquals(url, shadowOf(request).uri.toString())
                assertTrue(shadowOf(request).destination.path!!.endsWith("/Naver Mail/cat.png"))
                assertTrue("login cookies", request.headers()["cookie"].orEmpty().contains("NID_AUT"))
                assertEquals(listOf<Byte>(1, 2, 3), fetch(request).toList())
            }
        }
    }

    /** An image of the body from another server is saved without the login cookies, which belong to the mail's own hosts. */
    @Test
    fun savedImageFromAnotherHostGoesWithoutTheLoginCookies() {
        val url = "https://images.example/dog.png"
        val mail = host.mail.deliver(host.owner, "kim@example.com", "Dog", "<p><img src=\"$url\"></p>")
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = open(activity, mail)
                body.saveImage(WebView.HitTestResult().apply { setType(WebView.HitTestResult.IMAGE_TYPE); setExtra(url) })
                host.waitFor("the image download") { downloads(activity).isNotEmpty() }
                assertEquals(url, shadowOf(downloads(activity).single()).uri.toString())
                assertTrue("no login cookies", "NID_AUT" !in downloads(activity).single().headers()["cookie"].orEmpty())
            }
        }
    }

    @Test
    fun bigFileIsCheckedAndDownloadedAndAnExpiredOneIsRefused() {
        val big = Attachment("video.mp4", "big movie".toByteArray(), bigFileFid = "fidMovie")
        val old = Attachment("old.zip", "old archive".toByteArray(), bigFileFid = "fidOld", expires = System.currentTimeMillis() - 1000)
        val mail = host.mail.deliver(host.owner, "kim@example.com", "Big files", "<p>two big files</p>", attachments = listOf(big, old))
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = open(activity, mail)
                val infos = body.onReadingMail.value!!.attachmentList
                // The list shows when the old file's keeping term ended (Unix seconds).
                assertEquals(old.expires!! / 1000, body.onReadyMailUiState.value.attachmentFiles!!.first { it.fileName == "old.zip" }.expirationDate)
                body.downloadBigAttachment(infos.first { it.bigFileFid == "fidMovie" })
                host.waitFor("the big-file download") { downloads(activity).isNotEmpty() }
                val request = downloads(activity).single()
                assertEquals("${System.getProperty("mail.api.host")}/download?fid=fidMovie", shadowOf(request).uri.toString())
                assertTrue(host.mail.requests.any { it.first == "/fileInfo" })
                assertEquals("big movie", fetch(request).toString(Charsets.UTF_8))

                body.downloadBigAttachment(infos.first { it.bigFileFid == "fidOld" })
                host.waitFor("the expiry notice") { "action_download_failed_by_expired" in broadcasts(activity) }
                assertEquals(1, downloads(activity).size)
            }
        }
    }

    @Test
    fun failedDownloadsAreReportedByTheirCause() {
        val bad = Attachment("invoice.exe", byteArrayOf(9), malware = true)
        val big = Attachment("backup.zip", ByteArray(64), bigFileFid = "fidBackup")
        val mail = host.mail.deliver(host.owner, "kim@example.com", "Invoice", "<p>invoice</p>", attachments = listOf(bad, big))
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = open(activity, mail)
                // A file the server marks as malware is refused as a virus.
                body.downloadNormalAttachment(mail.mailSN, 0L, "invoice.exe", 1L)
                host.waitFor("the virus notice") { "action_download_failed_by_virus" in broadcasts(activity) }
                // A big file with no room for it on the device is refused as storage full.
                ShadowStatFs.registerStats(activity.filesDir, 1, 0, 0)
                body.downloadBigAttachment(body.onReadingMail.value!!.attachmentList.first { it.bigFileFid == "fidBackup" })
                host.waitFor("the storage notice") { "action_download_failed_by_storage" in broadcasts(activity) }
                assertTrue("action_network_notice" !in broadcasts(activity))
                assertTrue(downloads(activity).isEmpty())
            }
        }
    }
}
