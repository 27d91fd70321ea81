/*
 * Sends a JSON body by HTTP POST, gzip-compressed in chunked mode, and returns the reply body as
 * text. openConnection wraps the plain URL connection with Firebase Performance instrumentation.
 * postRequest sets the headers and timeouts, writes the compressed body, and then reads whichever
 * stream carries the reply. A 200 returns the body; any other code raises ErrorCodeException with
 * the body and the code, and URL or I/O failures are rethrown as WrappedException.
 */
package com.naver.nelo.sdk.android.utils

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import app.error.ErrorCodeException
import app.error.WrappedException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.zip.GZIPOutputStream

object HttpPoster {

    @Throws(IOException::class)
    fun openConnection(url: URL): HttpURLConnection {
        // The cast holds only for http and https URLs; any other scheme fails with
        // ClassCastException.
        return FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
    }

    @Throws(WrappedException::class, ErrorCodeException::class)
    fun postRequest(url: String?, content: String?): String {
        var conn: HttpURLConnection? = null
        var inputStream: InputStream? = null
        var bao: ByteArrayOutputStream? = null
        var outputStream: OutputStream? = null
        try {
            conn = openConnection(URL(url))
            conn.requestMethod = "POST"
            conn.connectTimeout = Timeouts.DEFAULT_CONNECT_TIMEOUT // 5 seconds
            conn.readTimeout = Timeouts.DEFAULT_READ_TIMEOUT // 5 seconds
            conn.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Content-Encoding", "gzip")
            // A chunk length of 0 selects the default chunk size, so the body length need not be
            // known before writing.
            conn.setChunkedStreamingMode(0)
            // by default HttpURLConnection uses GET
            // POST will be applied by setting doOutput as true
            conn.doInput = true
            conn.doOutput = true
            // do not reside in cache
            conn.useCaches = false
            outputStream = conn.getOutputStream()
            // The last argument turns on sync flush; closing the gzip stream writes its trailer
            // and also closes the connection's output stream.
            val gzipOutputStream = GZIPOutputStream(outputStream, 4096, true)
            if (content != null) {
                // toByteArray encodes as UTF-8; null content still sends a valid, empty gzip
                // stream.
                gzipOutputStream.write(content.toByteArray())
            }
            gzipOutputStream.flush()
            gzipOutputStream.close()
            conn.connect()
            // Reading the response code completes the exchange and waits for the reply within the
            // read timeout.
            val responseCode = conn.getResponseCode()
            // Any code other than 200, including other 2xx codes, is read from the error stream
            // (or the input stream when there is none) and ends in ErrorCodeException.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // errorStream is null when the server sent no error body; inputStream is then
                // tried, and if it throws, the IOException becomes a WrappedException.
                inputStream = conn.errorStream ?: conn.inputStream
            } else {
                inputStream = conn.inputStream
            }

            bao = ByteArrayOutputStream()
            val bytes: ByteArray = ByteArray(1024)
            while (true) {
                // Reads in 1 KB chunks until read returns -1, so the whole body is held in memory.
                var result = inputStream.read(bytes)
                if (result == -1) {
                    break
                }
                bao.write(bytes, 0, result)
            }

            // Decodes the collected bytes with the platform default charset.
            val response = bao.toString()
            CommonUtil.innerLogger.logDebug("http_code: " + responseCode + ", ret_content: " + response)
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return response
            } else {
                val ex =
                    ErrorCodeException(String.format("flush failure\nURL '%s'\nresponse '%s'\nresponse code is '%s'", url, response, responseCode), responseCode)

                throw ex
            }
        } catch (ex: MalformedURLException) {
            CommonUtil.innerLogger.logWarn("postRequest, MalformedURLException", ex)
            // MalformedURLException is a subtype of IOException, so this clause has to come before
            // the IOException clause to be reached.
            throw WrappedException(ex)
        } catch (ex: IOException) {
            CommonUtil.innerLogger.logWarn("postRequest, io exception", ex)
            throw WrappedException(ex)
        } catch (ex: ErrorCodeException) {
            CommonUtil.innerLogger.logWarn("postRequest, response error", ex)
            // Rethrown unchanged so callers can still read the response code.
            throw ex
        } catch (ex: Throwable) {
            CommonUtil.innerLogger.logWarn("postRequest, unknow error", ex)
            throw ex
        } finally {
            // Streams close in the order buffer, input, output; an exception from one close is
            // logged and ends the sequence.
            try {
                bao?.close()
                inputStream?.close()
                outputStream?.close()
            } catch (ex: Throwable) {
                CommonUtil.innerLogger.logWarn("postRequest, close error", ex)
            }
        }
    }
}
