/*
 * Interceptor that writes each request and response as text into a LogBuffer, and reports failed
 * exchanges through AppLogger unless their URL matches an excluded fragment. intercept fills three
 * builders in order: the request line goes into subject, the request headers and a masked form
 * body go into request, and the status, headers and text body go into response. Once proceed
 * returns, the way the body was read decides between finishSuccess, which checks the status only,
 * and finishFailed, which checks the status and body markers. If proceed throws, the buffer is
 * logged and the exception is rethrown. Authorization and cookie header values, and form field
 * values, are masked before they are stored.
 */
package com.navercorp.android.mail.data.network.interceptor

import com.naver.nelo.sdk.android.AppLogger
import com.navercorp.android.mail.util.MailLogger
import java.io.EOFException
import java.io.IOException
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer

@Singleton
class HttpLogInterceptor
@Inject
constructor() : Interceptor {

    companion object {
        private const val TAG = "HTTP"
        /**
         * This limit is used twice: a request form body with a larger declared length is not read,
         * and a response text longer than this is cut to this many bytes before decoding.
         */
        private const val MAX_BODY_SIZE = 512 * 1024L // 512KB
        private val UTF_8: Charset = StandardCharsets.UTF_8
        private val REDACTED_HEADERS = setOf("Authorization", "Proxy-Authorization", "Cookie", "Set-Cookie")
        // The value of each form field, so a logged form shows its field names only.
        private val FORM_VALUE = Regex("=[^&]*")
    }

    private fun headerValueForLog(name: String, value: String): String {
        // The name match ignores case, so cookie and COOKIE are masked too; for example, Cookie:
        // sid=1 is logged as Cookie: ██.
        return if (REDACTED_HEADERS.any { it.equals(name, ignoreCase = true) }) "██" else value
    }

    // Fixed at BODY, so both headers and bodies are logged for every exchange.
    private val level = Level.BODY

    enum class Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    // 앞부분 최대 16개 코드포인트에 제어문자가 없으면 텍스트로 판단
    private fun isPlainText(buffer: Buffer): Boolean {
        // Only a copy of at most 64 bytes is read, so the caller's buffer stays unconsumed. A
        // prefix that ends inside a multi-byte sequence makes readUtf8CodePoint throw
        // EOFException, which returns false.
        return try {
            val prefix = Buffer().apply {
                buffer.copyTo(this, 0, if (buffer.size < 64L) buffer.size else 64L)
            }
            for (i in 0 until 16) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                // Tab, newline and carriage return are control characters but also whitespace, so
                // they pass; a NUL byte, for example, returns false.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (e: EOFException) {
            false
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level === Level.NONE) {
            return chain.proceed(request)
        }
        // A new LogBuffer is made for each call, so concurrent requests through this singleton
        // never share builders.
        val logBuffer = LogBuffer()
        val logBody = level == Level.BODY
        val logHeaders = logBody || level == Level.HEADERS

        val requestBody = request.body
        val connection = chain.connection()
        // connection() is null when this runs as an application interceptor, so HTTP/1.1 is
        // printed in that case.
        val protocol = connection?.protocol() ?: Protocol.HTTP_1_1
        logBuffer.subject.append("--> ").append(request.method).append(' ').append(request.url).append(' ').append(protocol).append("\n")

        // Stays 0 when the body length is unknown (-1), so the size limit further down does not
        // stop such a body from being read.
        var contentLength: Long = 0
        // Set by a Content-Encoding header other than identity; a body with that encoding is not
        // decoded for the log.
        var encodedRequest = false
        if (logHeaders) {
            if (requestBody != null) {
                // Content-Type and Content-Length are read from the body object because OkHttp
                // adds them as headers only further down the chain.
                if (requestBody.contentType() != null) {
                    logBuffer.request.append("Content-Type: ").append(requestBody.contentType()).append("\n")
                }
                if (requestBody.contentLength() >= 0) {
                    contentLength = requestBody.contentLength()
                    logBuffer.request.append("Content-Length: ").append(requestBody.contentLength()).append("\n")
                }
            }

            val headers = request.headers
            for (i in 0 until headers.size) {
                val name = headers.name(i)
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equals(name, ignoreCase = true) && !"Content-Length".equals(name, ignoreCase = true)) {
                    logBuffer.request.append(name).append(": ").append(headerValueForLog(name, headers.value(i))).append("\n")
                    if ("Content-Encoding".equals(name, ignoreCase = true)) {
                        // If several Content-Encoding headers are present, the last one decides.
                        encodedRequest = !headers.value(i).equals("identity", ignoreCase = true)
                    }
                }
            }
        } else {
            requestBody?.let { logBuffer.subject.append(" (").append(it.contentLength()).append("-byte body)") }
        }

        if (requestBody != null) {
            val logStream = if (!logBody) {
                logBuffer.request.append("--> END ").append(request.method).append("\n")
            } else if (encodedRequest) {
                logBuffer.request.append("--> END ").append(request.method).append(" (encoded body omitted)\n")
            } else {
                val contentType = requestBody.contentType()
                // Only form-urlencoded request bodies are printed, with their field values masked.
                // Every other content type is logged by size only.
                if (contentType != null && contentType.subtype.indexOf("form-urlencoded", 0, true) >= 0) {
                    // Compares the declared length; for example, a declared 600,000-byte form is
                    // over the 524,288-byte limit and is only sized, not read.
                    if (contentLength > MAX_BODY_SIZE) {
                        logBuffer.request.append("\n").append("<-- END HTTP (too big body ").append(requestBody.contentLength()).append("-byte body)\n")
                    } else {
                        try {
                            val buffer = Buffer()
                            // The body is written into a scratch buffer for the log; proceed later
                            // writes it again for the real request.
                            requestBody.writeTo(buffer)

                            val charset: Charset = contentType?.charset(UTF_8) ?: UTF_8

                            if (isPlainText(buffer)) {
                                try {
                                    // For example, a=1&b=x%20y is logged as a=██&b=██, so the
                                    // field names stay readable.
                                    logBuffer.request.append("\n").append(buffer.readString(charset).replace(FORM_VALUE, "=██")).append("\n")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    logBuffer.request.append("\n").append("can't readString by $e").append("\n")
                                }

                                logBuffer.request.append("--> END ").append(request.method)
                                    .append(" (").append(requestBody.contentLength()).append("-byte body)\n")
                            } else {
                                logBuffer.request.append("--> END ").append(request.method)
                                    .append(" (binary ").append(requestBody.contentLength()).append("-byte body omitted)\n")
                            }
                        } catch (e: Exception) {
                            // A failure while writing the body for the log is reported but not
                            // rethrown, so the request still goes out.
                            MailLogger.logException(TAG, e)
                            MailLogger.reportWithThrowable(TAG, "Request log failed", e)
                        }
                    }
                } else {
                    // Bodies of any other type, such as JSON or multipart, are not read; only
                    // their declared length is printed.
                    logBuffer.request.append("\n").append("<-- END HTTP (binary ").append(requestBody.contentLength()).append("-byte body)\n")
                }
            }
            if (logStream == null) {
                logBuffer.request.append("--> END ").append(request.method).append("\n")
            }
        } else {
            logBuffer.request.append("--> END ").append(request.method).append("\n")
        }

        // Timing starts after the request log is built, so it covers only proceed and the rest of
        // the chain.
        val startNs = System.nanoTime()
        val response: Response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            logBuffer.response.append("<-- HTTP FAILED: ").append(e.toString()).append("\n")
            logBuffer.logBuffered()
            throw e
        } catch (e: Exception) {
            logBuffer.response.append("<-- HTTP FAILED: ").append(e.toString()).append("\n")
            logBuffer.finishFailed()
            throw e
        }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val responseBody = response.body
        // Holds the declared length: -1 when it is unknown and 0 when there is no body.
        val contentLengthStr = responseBody?.contentLength() ?: 0L
        // For example, 1024 gives 1024-byte and -1 gives unknown-length.
        val bodySize = if (contentLengthStr >= 0) "$contentLengthStr-byte" else "unknown-length"

        // The success check and the URL exclusion in LogBuffer depend on these fields, so they
        // must be set before either finish method runs.
        logBuffer.statusCode = response.code
        logBuffer.responseContentLength = contentLengthStr
        // This is the URL of the request that produced the response, which can differ from the one
        // printed in subject.
        logBuffer.requestUrl = response.request.url.toString()
        logBuffer.response
            .append("<-- ").append(response.code).append(' ').append(response.message)
            .append(' ').append(response.request.url.toString()).append(" (").append(tookMs).append("ms")
            .append(if (!logHeaders) ", $bodySize body" else "").append(")\n")

        var encodedResponse = false
        if (logHeaders) {
            val headers = response.headers
            for (i in 0 until headers.size) {
                logBuffer.response.append(headers.name(i)).append(": ").append(headerValueForLog(headers.name(i), headers.value(i))).append("\n")
                if ("Content-Encoding".equals(headers.name(i), ignoreCase = true)) {
                    encodedResponse = !headers.value(i).equals("identity", ignoreCase = true)
                }
            }
        }

        // 텍스트 본문을 읽으려 한 경우에만 false: 본문 내용으로 성공 여부를 판단
        val success = if (!logBody || !response.promisesBody()) {
            // promisesBody is false for HEAD requests and for 204 and 304 responses, so no body is
            // read for them.
            logBuffer.response.append("<-- END HTTP\n")
            true
        } else if (encodedResponse) {
            logBuffer.response.append("<-- END HTTP (encoded body omitted)\n")
            true
        } else if (responseBody == null) {
            logBuffer.response.append("<-- END HTTP\n")
            true
        } else {
            val charset: Charset = responseBody.contentType()?.charset(UTF_8) ?: UTF_8
            val contentType = responseBody.contentType()

            var isBinary = if (contentType != null) {
                !contentType.type.equals("text", ignoreCase = true) && !contentType.subtype.equals("json", ignoreCase = true) &&
                    contentType.subtype.indexOf("form-urlencoded", 0, true) < 0 && contentType.subtype.indexOf("javascript", 0, true) < 0
            } else true
            if (!isBinary) {
                try {
                    val source = responseBody.source()
                    // request(Long.MAX_VALUE) pulls the whole body into the source's buffer; the
                    // clones read below leave that buffer intact for the caller.
                    source.request(Long.MAX_VALUE)
                    val buffer = source.buffer

                    if (isPlainText(buffer)) {
                        // A declared length of 0 skips the text, while -1 (unknown length) still
                        // prints it.
                        if (contentLengthStr != 0L) {
                            try {
                                val body: String =
                                    if (buffer.size > MAX_BODY_SIZE) {
                                        // Only the first 524,288 bytes are decoded; the END line
                                        // below still reports the full buffer size.
                                        buffer.clone().readString(MAX_BODY_SIZE, charset)
                                    } else {
                                        buffer.clone().readString(charset)
                                    }
                                logBuffer.response.append("\n").append(body).append("\n")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                logBuffer.response.append("\n").append("can't readString by $e").append("\n")
                            }
                        }
                        logBuffer.response.append("<-- END HTTP (").append(buffer.size).append("-byte body)\n")
                    } else {
                        // A text type whose bytes contain control characters is flipped to binary
                        // here, so it gets the status-only check.
                        isBinary = true
                        logBuffer.response.append("<-- END HTTP (binary ").append(buffer.size).append("-byte body omitted)\n")
                    }
                } catch (e: Exception) {
                    MailLogger.logException(TAG, e)
                    MailLogger.reportWithThrowable(TAG, "Response log failed", e)
                }
            }
            // A text body whose read threw keeps false and still goes through finishFailed.
            isBinary
        }

        if (success) {
            logBuffer.finishSuccess()
        } else {
            logBuffer.finishFailed()
        }

        return response
    }

    // Holds one exchange's log text in three builders that are printed together at the end, and
    // decides whether to report it.
    class LogBuffer {
        companion object {
            /**
             * Serves both as the slice size for local logging and as the cap on the text sent to
             * AppLogger.
             */
            private const val MAX_LOG_CHUNK = 3000

            private const val AUTH_DOMAIN = "https://login.portal.example"

            private const val MYBOX_THUMBNAIL_DOMAIN1 = "https://thumbnail-a.storage.example"
            private const val MYBOX_THUMBNAIL_DOMAIN2 = "https://thumbnail-b.storage.example"
            private const val MYBOX_THUMBNAIL_DOMAIN3 = "https://thumbnail-c.storage.example"
            private const val MYBOX_DOWNLOAD_DOMAIN = "https://api.storage.example"
            private const val MYBOX_DOWNLOAD_DOMAIN2 = "https://files.storage.example"

            private const val CONTACTS_DOMAIN = "https://api.addressbook.example"

            private const val BIG_FILE_UPLOAD = "inbox.portal.example/bigfileupload/"

            private const val BIG_FILE_UPLOAD1 = "inbox.portal.example/getSession"
            private const val BIG_FILE_UPLOAD2 = "inbox.portal.example/getServer"
            private const val BIG_FILE_UPLOAD3 = "inbox.portal.example/precheck"
            private const val BIG_FILE_UPLOAD4 = "inbox.portal.example/upload"
            private const val BIG_FILE_UPLOAD5 = "inbox.portal.example/ndriveUpload"
            private const val BIG_FILE_UPLOAD6 = "inbox.portal.example/ndriveUploadResourceKey"
            private const val BIG_FILE_UPLOAD7 = "inbox.portal.example/shareGroupUpload"
            private const val BIG_FILE_DOWNLOAD1 = "inbox.portal.example/fileInfo"
            private const val BIG_FILE_DOWNLOAD2 = "inbox.portal.example/download"
            private const val NORMAL_FILE_DOWNLOAD1 = "inbox.portal.example/file/download/each"
        }

        /**
         * Stays 0 until a response arrives, and isStatusOk treats 0 as not OK.
         */
        var statusCode: Int = 0
        var responseContentLength: Long = 0
        var requestUrl = ""

        val subject = StringBuilder()
        val request = StringBuilder()
        val response = StringBuilder()

        // Nelo 전송 대상에서 제외할 URL인지 확인
        private fun isExcludedUrl(): Boolean {
            // These are case-sensitive substring checks anywhere in the URL, including its query;
            // a URL that matches any fragment is never reported.
            return requestUrl.contains(AUTH_DOMAIN) ||
                requestUrl.contains(MYBOX_THUMBNAIL_DOMAIN1) ||
                requestUrl.contains(MYBOX_THUMBNAIL_DOMAIN2) ||
                requestUrl.contains(MYBOX_THUMBNAIL_DOMAIN3) ||
                requestUrl.contains(MYBOX_DOWNLOAD_DOMAIN) ||
                requestUrl.contains(MYBOX_DOWNLOAD_DOMAIN2) ||
                requestUrl.contains(CONTACTS_DOMAIN) ||
                requestUrl.contains(BIG_FILE_UPLOAD) ||
                requestUrl.contains(BIG_FILE_UPLOAD1) ||
                requestUrl.contains(BIG_FILE_UPLOAD2) ||
                requestUrl.contains(BIG_FILE_UPLOAD3) ||
                requestUrl.contains(BIG_FILE_UPLOAD4) ||
                requestUrl.contains(BIG_FILE_UPLOAD5) ||
                requestUrl.contains(BIG_FILE_UPLOAD6) ||
                requestUrl.contains(BIG_FILE_UPLOAD7) ||
                requestUrl.contains(BIG_FILE_DOWNLOAD1) ||
                requestUrl.contains(BIG_FILE_DOWNLOAD2) ||
                requestUrl.contains(NORMAL_FILE_DOWNLOAD1)
        }

        private fun isSuccessResponse(): Boolean {
            // Only a 200 can pass, and then the whole response section (status line, headers and
            // body) is searched, lowercased and with spaces removed.
            if (!isStatusOk()) {
                return false
            }
            return try {
                val responseStr = response.toString().lowercase(Locale.getDefault()).replace(" ", "")
                // For example, "code": "OK" becomes "code":"ok" and matches. The last test counts
                // any text without an {"errorcode": key as a success, so the only texts that fail
                // are ones with that key and no other marker.
                val containSuccess = (
                    responseStr.contains("\"code\":\"succeed\"") ||
                        responseStr.contains("\"code\":\"success\"") ||
                        responseStr.contains("\"code\":\"ok\"") ||
                        responseStr.contains("\"message\":\"succeed\"") ||
                        responseStr.contains("\"message\":\"ok\"") ||
                        responseStr.contains("\"result\":\"ok\"") ||
                        responseStr.contains("\"rtn_cd\":\"0\"") ||
                        responseStr.contains("\"restrictedfilelist\":[],\"toomanyfiles\":false") ||
                        responseStr.contains("<message>succeed</message>") ||
                        !responseStr.contains("{\"errorcode\":")
                    )
                // 응답 본문 길이가 0이면 성공으로 간주
                containSuccess || responseContentLength == 0L
            } catch (e: Exception) {
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "HttpNeloLogInterceptor.isSuccessResponse failed", e)
                // An exception in the check counts as success, so nothing is reported for it.
                true
            }
        }

        /**
         * Only exactly 200 passes; for example, a 201 or 204 counts as not OK and can be reported
         * by either finish method.
         */
        private fun isStatusOk(): Boolean = statusCode == HttpURLConnection.HTTP_OK

        private fun logInChunks(builder: StringBuilder?) {
            // Walks the builder in 3000-character slices; for example, 7000 characters are logged
            // as 3000, 3000 and 1000. A null builder logs nothing.
            var start = 0
            while (builder != null) {
                if (builder.length - start > MAX_LOG_CHUNK) {
                    val end = start + MAX_LOG_CHUNK
                    val strOneChunk = builder.substring(start, end)
                    MailLogger.info(TAG, strOneChunk)
                    start = end
                } else {
                    MailLogger.info(TAG, builder.substring(start))
                    break
                }
            }
        }

        // 응답 본문까지 확인해서 실패로 판단되면 Nelo로 전송
        fun finishFailed() {
            // The local log is always written first, before the report decision.
            logBuffered()

            if (!isSuccessResponse() && !isExcludedUrl()) {
                reportToNelo()
            }
        }

        // 상태 코드만 확인해서 실패로 판단되면 Nelo로 전송
        fun finishSuccess() {
            logBuffered()

            if (!isStatusOk() && !isExcludedUrl()) {
                reportToNelo()
            }
        }

        private fun reportToNelo() {
            try {
                // The report carries the same three sections as the local log, after a fixed first
                // line.
                val appLoggerStr = StringBuilder("Server Response fail.\n")
                    .append(subject)
                    .append(request)
                    .append(response)
                    .toString()

                // IssueTime is formatted in the device's default locale and time zone.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.getDefault())
                AppLogger.getInstance().addAttribute("IssueTime", dateFormat.format(Date(System.currentTimeMillis())))
                AppLogger.getInstance().addAttribute("Tag", TAG)

                // Nelo에는 앞부분 MAX_LOG_CHUNK 글자까지만 전송
                val finalAppLoggerStr = if (appLoggerStr.length > MAX_LOG_CHUNK) {
                    appLoggerStr.substring(0, MAX_LOG_CHUNK)
                } else {
                    appLoggerStr
                }
                AppLogger.getInstance().e(finalAppLoggerStr)

                // The full, uncut text also goes to MailLogger.error.
                MailLogger.error(TAG, appLoggerStr)
            } catch (e: Exception) {
                // Failures while reporting are caught here, so they do not escape into intercept.
                MailLogger.logException(TAG, e)
                MailLogger.reportWithThrowable(TAG, "Sending to Nelo failed", e)
            }
        }

        fun logBuffered() {
            val builder = StringBuilder()
            builder.append(".\n")
            builder.append(subject)
            builder.append(request)
            try {
                builder.append(response)
            } catch (e: Exception) {
                builder.append("body log failed [$requestUrl]")
                builder.append(e.toString())
            }

            logInChunks(builder)
        }
    }
}
