/*
 * Saves images and opens attachment previews using device storage, the platform download service
 * and viewer apps. Attachment bytes come from getInputStream, which reads content Uris locally and
 * http(s) Uris through the network data source. save copies those bytes into a cache file exposed
 * by FileProvider, and previewFile then launches a viewer on it. saveImage works differently: it
 * hands http(s) images to DownloadManager with cookie, User-Agent and Referer headers, and decodes
 * data Uris from Base64 straight into the public Downloads folder. Every file name passes through
 * toSafeFileName, so previewFile and openCachedPreview compute the same cache path for the same
 * attachment.
 */
package com.navercorp.android.mail.data.repository

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Base64
import androidx.core.content.FileProvider
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.local.datasource.FileLocalDataSource
import com.navercorp.android.mail.data.network.UserAgentProvider
import com.navercorp.android.mail.data.network.datasource.FileNetworkDataSource
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.nid.login.cookie.NidCookieManager
import dagger.hilt.android.qualifiers.ApplicationContext
import filesize.MimeTypeResolver
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The application context is used for content resolution, system services and starting activities,
 * which is why every viewer intent adds FLAG_ACTIVITY_NEW_TASK.
 */
class FileRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localDataSource: FileLocalDataSource,
    private val networkDataSource: FileNetworkDataSource,
    private val header: UserAgentProvider
) {

//region Preview

    /**
     * Gets an input stream of a uri. The caller must close the stream when finished with it.
     * @return the input stream or null if the uri could not be opened.
     */
    @SuppressLint("Recycle")
    suspend fun getInputStream(uri: Uri): InputStream? {
        // Stays null for schemes other than content and http(s), and when opening fails, so
        // callers must handle a null stream.
        var inputStream: InputStream? = null
        if (uri.isContentUri()) {
            try {
                // A missing or unreadable Uri is logged and reported here instead of thrown, so
                // the method returns null.
                inputStream = context.contentResolver.openInputStream(uri)
            } catch (ex: Exception) {
                ex.printStackTrace()
                MailLogger.reportWithThrowable(
                    TAG,
                    "getInputStream(local : $uri) failed", ex
                )
            }
        } else if (uri.isHttpUri()) {
            // This is a network request, so we might need to handle issues
            try {
                inputStream = networkDataSource.getInputStream(uri.toString())
            } catch (ex: Exception) {
                ex.printStackTrace()
                MailLogger.reportWithThrowable(
                    TAG,
                    "getInputStream(remote : $uri) failed", ex
                )
            }
        }
        return inputStream
    }

    /**
     * Runs on the IO dispatcher and does nothing when uriString is null. Errors are not thrown;
     * the enqueue, decode and unsupported-scheme paths broadcast "action_download_failed" instead.
     */
    suspend fun saveImage(uriString: String?) {
        withContext(Dispatchers.IO) {
            uriString?.let {
                val uri = Uri.parse(uriString)!!
                // The name is derived before sanitizing, so a name from a content provider or a
                // filename query parameter still has separators and control characters stripped.
                val fileName = deriveFileName(uri)
                val sanitizedFileName = toSafeFileName(fileName)
                // The target is <public Downloads>/DOWNLOAD_HOME/<sanitized name>, used both as
                // the DownloadManager destination and as the Base64 output file.
                val file = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    ).toString() + "/$DOWNLOAD_HOME/$sanitizedFileName"
                )

                // Creates the DOWNLOAD_HOME folder on first use; the result of mkdirs is not
                // checked, so a failure shows up later as a write or enqueue error.
                if (file.parentFile?.exists() == false) {
                    file.parentFile?.mkdirs()
                }

                // Scheme matching ignores case here; any other scheme, including content, ends in
                // a failure broadcast.
                when (uri.scheme?.lowercase()) {
                    "http", "https" -> {
                        val downloadManager =
                            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        val request = DownloadManager.Request(uri)
                        request.setTitle(sanitizedFileName)
                        request.setDescription(context.getString(R.string.download_notification_description))
                        request.setAllowedOverMetered(true)
                        request.setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        )
                        // setDestinationUri takes a file Uri, not the FileProvider content Uri
                        // used for previews.
                        request.setDestinationUri(Uri.fromFile(file))

                        // Attach the cookies stored for the image's own host, as the app's cookie jar does
                        try {
                            // The cookie lookup is best effort: a missing manager or a null cookie
                            // string sends no cookie header, and any exception is swallowed so the
                            // download still proceeds.
                            val cookieManager = NidCookieManager.getInstance()
                            val cookieString = cookieManager?.getCookie(uriString)
                            if (cookieString != null) {
                                request.addRequestHeader("cookie", cookieString)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        request.addRequestHeader("User-Agent", header.apiUserAgent)
                        header.referer?.let { referer -> request.addRequestHeader("Referer", referer) }

                        try {
                            // The returned download id is not kept, so progress and completion are
                            // reported only through the system notification.
                            downloadManager.enqueue(request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            MailLogger.reportWithThrowable(
                                TAG,
                                "enqueueDownloadRequest failed : [$uriString], [$fileName]", e
                            )
                            context.sendBroadcast(Intent("action_download_failed"))
                        }
                    }
                    "data" -> {
                        // For "data:image/png;base64,AAAA" the scheme-specific part is
                        // "image/png;base64,AAAA", and only "AAAA", after the first comma, is
                        // decoded. Without a comma, indexOf gives -1, so the whole part is
                        // decoded.
                        val dataPart = uri.schemeSpecificPart!!
                        val base64Data = dataPart.substring(dataPart.indexOf(",") + 1)
                        try {
                            // Invalid Base64 throws IllegalArgumentException, which the catch
                            // below handles; use closes the stream even if the write fails.
                            val decodedBytes = Base64.decode(base64Data, Base64.DEFAULT)
                            FileOutputStream(file).use { outputStream ->
                                outputStream.write(decodedBytes)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            MailLogger.reportWithThrowable(
                                TAG,
                                "saveImage failed : [$uriString], [$fileName]", e
                            )
                            context.sendBroadcast(Intent("action_download_failed"))
                        }
                    }
                    else -> {
                        MailLogger.error(
                            TAG,
                            "Unsupported URI scheme: [$uriString], [$fileName]"
                        )
                        context.sendBroadcast(Intent("action_download_failed"))
                    }
                }
            }
        }
    }

    /**
     * Copies the stream for uri into the content Uri of openfile. Returns true only when the write
     * descriptor opened and the copy finished. All errors are swallowed, and only
     * FileNotFoundException is logged.
     */
    private suspend fun save(
        uri: Uri,
        openfile: Pair<File, Uri?>
    ): Boolean {
        var executed = false

        withContext(Dispatchers.IO) {
            val inputStream = getInputStream(uri)

            try {
                // A null stream skips the block, so executed stays false.
                inputStream?.use { input ->

                    val (_, contentUri) = openfile

                    // Returning from withContext here still closes input, because use is inline
                    // and its cleanup runs on non-local returns.
                    if (contentUri == null) return@withContext

                    val parcel = context.contentResolver.openFileDescriptor(contentUri, "w", null)

                    if (parcel != null) {
                        try {
                            FileOutputStream(parcel.fileDescriptor).use { fileOutputStream ->

                                val byteArray = ByteArray(1024)

                                var length: Int

                                // Copies in 1 KB chunks until read returns -1, assigning each
                                // chunk's byte count to length before the comparison.
                                while (input.read(byteArray).also { length = it } != -1) {
                                    fileOutputStream.write(byteArray, 0, length)
                                }

                                fileOutputStream.flush()
                            }
                        } finally {
                            // The descriptor is closed even if a write throws; that exception then
                            // reaches the outer catch, leaving executed false.
                            parcel.close()
                        }

                        executed = true
                    }

                    input.close()
                }
            } catch (e: Throwable) {
                if (e is FileNotFoundException) {
                    MailLogger.logException(TAG, e)
                }
            }
        }

        return executed
    }

    /**
     * Reopens a preview that an earlier previewFile call left in the cache, without downloading it
     * again. Returns true only when a viewer activity started. A missing mail folder is created
     * and false is returned, as it is when the file is absent.
     */
    fun openCachedPreview(mailNo: Int, attachmentNo: Long, fileName: String): Boolean {
        var result = false

        val cacheDir = File(context.cacheDir.toString() + "/" + PREVIEW_PATH + "/${mailNo}")

        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        } else {
            // Uses the same sanitizing as previewFile, so mailNo 7, attachmentNo 3 and "a:b.pdf"
            // resolve to preview/7/3-ab.pdf in both.
            val sanitizedFileName = toSafeFileName(fileName)
            val targetFile =
                File(context.cacheDir.toString() + "/" + PREVIEW_PATH + "/${mailNo}/${attachmentNo}-" + sanitizedFileName)
            if (targetFile.parentFile?.exists() == false) {
                targetFile.parentFile?.mkdirs()
            } else {
                if (targetFile.exists()) {
                    try {
                        val contentUri = targetFile.toContentUri

                        // The MIME type comes from the original, unsanitized name.
                        val mimeType = MimeTypeResolver.getMimeType(fileName)
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(contentUri, mimeType)
                            // Gives the viewer temporary read access to the FileProvider Uri;
                            // NEW_TASK is required because the context is not an Activity.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }

                        try {
                            context.startActivity(intent)
                            result = true
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        // The cached file could not be exposed; report it as not opened
                    }
                }
            }
        }
        return result
    }

    /**
     * Copies the attachment into the preview cache and opens it. The result reports whether the
     * file was written, so it is true even when no app can view it.
     */
    suspend fun previewFile(
        mailNo: Int,
        attachmentNo: Long,
        fileName: String,
        uri: Uri

    ): Boolean {
        val cacheDir = File(context.cacheDir.toString() + "/" + PREVIEW_PATH)

        if (!cacheDir.exists()) cacheDir.mkdirs()

        val sanitizedFileName = toSafeFileName(fileName)

        val targetFile =
            File(context.cacheDir.toString() + "/" + PREVIEW_PATH + "/${mailNo}/${attachmentNo}-" + sanitizedFileName)

        if (targetFile.parentFile?.exists() == false) targetFile.parentFile?.mkdirs()

        // FileProvider throws for a file outside its configured paths; in that case the method
        // returns false before anything is read.
        val contentUri = try {
            targetFile.toContentUri
        } catch (e: Exception) {
            null
        } ?: return false

        val file: Pair<File, Uri?> = targetFile to contentUri

        // Overwrites any earlier cached copy of the same attachment.
        val result = save(
            uri = uri,
            openfile = file
        )

        if (result) {

            val mimeType = MimeTypeResolver.getMimeType(fileName)

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(file.second, mimeType)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        return result
    }

//endregion

//region Shared
    private fun deriveFileName(uri: Uri): String {
        val timestamp = System.currentTimeMillis()
        val defaultFileName = String.format(
            "naver_downloaded_image_%s.%s",
            timestamp,
            "jpg"
        )

        // The trailing elvis also covers a null name from the local data source or from
        // getFileNameFromUri, falling back to a timestamped jpg name.
        return when {
            uri.isContentUri() -> {
                localDataSource.getFileName(uri)
            }
            uri.isHttpUri() -> {
                getFileNameFromUri(uri)
            }
            uri.isDataUri() -> { // `data` schemes
                // Takes the text between the first slash and the next semicolon, so
                // "image/png;base64,..." yields "png". Without a slash after index 0, or a later
                // semicolon, the default name is used.
                val mimeType = uri.schemeSpecificPart!!
                    .let {
                        val firstSlash = it.indexOf("/")
                        if (firstSlash > 0) {
                            val semiColon = it.indexOf(";", firstSlash + 1)
                            if (semiColon > 0) {
                                it.substring(firstSlash + 1, semiColon)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                if (mimeType != null) {
                    "naver_downloaded_image_${System.currentTimeMillis()}.$mimeType"
                } else {
                    defaultFileName
                }
            }
            else -> {
                defaultFileName
            }
        } ?: defaultFileName
    }

    /**
     * A filename query parameter wins and is returned as given. Otherwise the last path segment is
     * used, with dot runs collapsed and separator, wildcard and control characters removed; an
     * empty result gives null.
     */
    private fun getFileNameFromUri(uri: Uri): String? {
        if (uri.getQueryParameter("filename") != null) {
            return uri.getQueryParameter("filename")
        }

        var result: String? = uri.lastPathSegment
            ?.replace("""\.{2,}""".toRegex(), ".")
            ?.replace("""[\/\\\?\%\*\:\|\"<>\u0000-\u001F\u007F]""".toRegex(), "")

        if (result?.isNotEmpty() == true) {
            return result
        }

        return null
    }
//endregion

//region Extensions

    private val File.toContentUri: Uri
        get() = FileProvider.getUriForFile(context, fileProviderAuthority, this)

    /**
     * Must match the authority of a FileProvider declared for this app, or getUriForFile throws.
     */
    private val fileProviderAuthority: String
        get() = "com.nhn.android.mail.fileprovider"

    private fun Uri.isDataUri(): Boolean = scheme == "data"

    private fun Uri.isContentUri(): Boolean = scheme == "content"

    private fun Uri.isHttpUri(): Boolean =
        this.scheme == "http" || this.scheme == "https"

//endregion

    companion object {
        const val DOWNLOAD_HOME = "Naver Mail"
        private const val PREVIEW_PATH = "preview"
        private const val MAX_FILE_NAME_LENGTH = 100
        private val TAG: String = "FileRepository"

        /**
         * Filename sanitization shared by all download paths:
         * - [saveImage]  (email-image downloads)
         * - [openCachedPreview] (cache-dir lookup)
         * - [previewFile] (cache-dir write before opening a file)
         */
        fun toSafeFileName(fileName: String): String {
            // Removes path separators, wildcards, quotes, angle brackets and control characters,
            // then collapses dot runs: "a:b..c.pdf" becomes "ab.c.pdf".
            var baseFileName = fileName
                .replace("""[\/\\\?\%\*\:\|\"<>\u0000-\u001F\u007F]""".toRegex(), "")
                .replace("""\.{2,}""".toRegex(), ".")
            if (baseFileName.length > MAX_FILE_NAME_LENGTH) {
                baseFileName = baseFileName.truncateKeepingExtension(MAX_FILE_NAME_LENGTH)
            }
            // ensure as UTF-8 encoded byte array is within 255 bytes
            var limit = baseFileName.length
            // Multi-byte text can exceed 255 UTF-8 bytes within 100 characters, so each pass drops
            // one more character. A 100-character name of three-byte characters (300 bytes) stops
            // at 85 characters, 255 bytes.
            while (baseFileName.toByteArray(Charsets.UTF_8).size > 255) {
                limit--
                baseFileName = baseFileName.truncateKeepingExtension(limit)
            }
            return baseFileName
        }

        /**
         * Keeps the extension when it is shorter than limit: "abcdef.txt" with limit 8 gives
         * "abcd" plus ".txt", that is "abcd.txt". Without a dot, or when the extension is at least
         * limit long, it cuts plainly to limit characters.
         */
        private fun String.truncateKeepingExtension(limit: Int): String {
            val lastDotIndex = this.lastIndexOf(".")
            return if (lastDotIndex < 0 || this.length - lastDotIndex >= limit) {
                this.substring(0, limit)
            } else {
                val extensionLength = this.length - lastDotIndex
                this.substring(0, limit - extensionLength) + this.substring(lastDotIndex, this.length)
            }
        }
    }
}
