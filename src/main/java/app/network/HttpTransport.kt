/*
 * Sends an HttpRequest as a single POST over HttpURLConnection, wrapped by Firebase Performance
 * instrumentation, and turns the result into an HttpResponse. send applies the request's timeouts
 * and headers, writes the body in fixed-length mode, then reads the status, response headers and
 * body text. The streams are closed and the connection disconnected whether or not this succeeds.
 * Any exception along the way, including a null URL or a null body, is caught and returned as an
 * error response rather than thrown.
 */
package app.network

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.nio.charset.Charset
import javax.net.ssl.HttpsURLConnection

internal class HttpTransport : NetworkClient {

    override fun send(networkRequest: HttpRequest): HttpResponse {
        var bufferedInputStream: BufferedInputStream? = null
        var outputStream: OutputStream? = null
        var httpURLConnection: HttpURLConnection? = null
        var responseHeaders: MutableMap<String, String>

        try {
            val connection: HttpURLConnection

            // Each toUrl() call builds a new URL. A null result throws NullPointerException, which
            // the catch below turns into an error response.
            if (networkRequest.toUrl()!!.protocol == "https") {
                connection = FirebasePerfUrlConnection.instrument(networkRequest.toUrl()!!.openConnection()) as HttpsURLConnection
            } else {
                connection = FirebasePerfUrlConnection.instrument(networkRequest.toUrl()!!.openConnection()) as HttpURLConnection
            }

            httpURLConnection = connection

            connection.connectTimeout = networkRequest.connectTimeout
            connection.readTimeout = networkRequest.readTimeout
            // Must be set before outputStream is requested, or the POST body cannot be written.
            connection.doOutput = true
            connection.requestMethod = "POST"
            networkRequest.headerFields.keys
                    .forEach {
                        connection.setRequestProperty(it, networkRequest.headerFields[it])
                    }

            val requestData = networkRequest.body!!
            // Makes the connection send a Content-Length equal to the body size and stream the
            // body without buffering it all. It has to be set before the output stream is opened.
            connection.setFixedLengthStreamingMode(requestData.size)
            outputStream = connection.outputStream
            outputStream!!.write(requestData)
            outputStream.flush()

            // Reading responseCode completes the exchange: it waits for the server's status line,
            // subject to readTimeout.
            val statusCode = connection.responseCode

            responseHeaders = linkedMapOf()
            // Each header value is a List, so it is stored in its toString form, for example
            // "[application/json]". The null key, which HttpURLConnection uses for the status
            // line, is skipped.
            connection.headerFields.entries.forEach {
                val key = it.key
                if (key != null) {
                    responseHeaders[key] = it.value.toString()
                }
            }

            // Only exactly 200 reads inputStream. Every other status, including other 2xx codes,
            // reads errorStream (inputStream when there is none).
            bufferedInputStream = if (statusCode == HttpsURLConnection.HTTP_OK) {
                BufferedInputStream(connection.inputStream)
            } else {
                BufferedInputStream(connection.errorStream ?: connection.inputStream)
            }

            val payload = readStream(bufferedInputStream)
            return HttpResponse(networkRequest, statusCode, responseHeaders, payload)
        } catch (e: Exception) {
            // Covers failures in connecting, writing and reading, and the returned response then
            // has statusCode 0.
            e.printStackTrace()
            return HttpResponse(networkRequest, e)
        } finally {
            // Each close runs in its own try so that one failing step does not skip the others.
            // The response already chosen above is returned unchanged.
            try {
                outputStream?.close()
            } catch (e: IOException) {
            }
            try {
                bufferedInputStream?.close()
            } catch (e: IOException) {
            }
            try {
                httpURLConnection?.disconnect()
            } catch (e: Exception) {
            }
        }
    }

    private fun readStream(stream: InputStream): String {
        val sb = StringBuffer()
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(InputStreamReader(stream, Charset.forName("utf-8")))
            // Lines are appended without their line breaks, so a multi-line body comes back joined
            // into a single line.
            bufferedReader.readLines()
                    .forEach { sb.append(it) }
        } catch (e: Exception) {
            // A read failure is only printed, and whatever was appended so far is returned, which
            // may be an empty string.
            e.printStackTrace()
        } finally {
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
            }

        }

        return sb.toString()
    }
}
