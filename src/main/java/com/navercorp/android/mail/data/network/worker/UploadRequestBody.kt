/*
 * Streams an InputStream to OkHttp as a request body with a fixed media type. writeTo copies the
 * whole stream into the sink, and any failure is reported through MailLogger and rethrown as an
 * IOException.
 */
package com.navercorp.android.mail.data.network.worker

import android.annotation.SuppressLint
import com.navercorp.android.mail.util.MailLogger
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.IOException
import java.io.InputStream

class UploadRequestBody(
    private val mediaType: MediaType,
    private val inputStream: InputStream,
) : RequestBody() {

    override fun contentType(): MediaType = mediaType

    @SuppressLint("Recycle")
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        try {
            // Reads the stream until it is exhausted, so this body can be written from the stream
            // only once.
            sink.writeAll(inputStream.source())
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable("PendingJobWorker", "buildRequestBody", e)
            // Wrapping the error keeps it within the IOException that writeTo declares to OkHttp.
            throw IOException("UploadAttachmentException", e)
        }
    }

}
