/*
 * An OkHttp interceptor that passes each request on to the chain unchanged and returns whatever
 * response comes back. It also holds a default logger, a set of header names to mask, and private
 * helpers that judge a body's encoding and whether it looks like text.
 */
package com.navercorp.nid.core.network.interceptor

import androidx.annotation.Keep
import java.io.EOFException
import java.io.IOException
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Logger as MessageLogger
import okio.Buffer

@Suppress("unused")
@Keep
class LoggingInterceptor : Interceptor {

    private val logger: MessageLogger = MessageLogger.DEFAULT

    /**
     * No Content-Encoding header gives false. Any value other than identity or gzip, compared
     * case-insensitively, counts as unknown, so br gives true.
     */
    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers.get("Content-Encoding") ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    /**
     * Copies at most the first 64 bytes so the caller's buffer is not consumed, then reads up to
     * 16 code points. A non-whitespace control character such as NUL gives false, while running
     * out early or reading all 16 gives true; for example, hello runs out after five and gives
     * true.
     */
    private fun isProbablyUtf8(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            val byteCount = buffer.size.coerceAtMost(64)
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0 until 16) {
                if (prefix.exhausted()) {
                    return true
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (_: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }

    private fun logHeader(headers: Headers, i: Int) {
        // Names are matched by exact string equality against headersToRedact, and a matching value
        // is replaced by a mask.
        val value = if (headersToRedact.contains(headers.name(i))) "██" else headers.value(i)
        logger.log(headers.name(i) + ": " + value)
    }

    /**
     * Volatile, so a set assigned on one thread is seen by others. It starts empty, so no header
     * is masked.
     */
    @Volatile
    private var headersToRedact: Set<String> = emptySet()

    // Logging is disabled: the request is passed through unchanged.
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE
        return chain.proceed(chain.request())
    }
}
