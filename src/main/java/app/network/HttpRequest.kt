/*
 * Holds the parts of one POST request (host, path, headers, body bytes and timeouts) for a
 * NetworkClient to send. Construction rejects a null host or path and adds a JSON Content-Type
 * when the caller gave none. If compressBody is called before sending, it swaps a large body for
 * its compressed form and adds the matching Content-Encoding header, so body and headers should be
 * read only after that call. The URL is built by plainly joining host and path.
 */
package app.network

import com.navercorp.ntracker.ntrackersdk.util.Compression
import com.navercorp.ntracker.ntrackersdk.util.NTrackerLog
import java.net.URL
import java.nio.charset.Charset
import org.json.JSONArray

class HttpRequest(private val urlHost: String?,
                           private val urlPath: String?,
                           headerFields:MutableMap<String, String>?,
                           var body: ByteArray?) {

    companion object RequestBodyFactory {
        /**
         * Serialises the event array, and any failure is rethrown as a RuntimeException that
         * carries the cause.
         */
        fun toContentString(events: JSONArray): String {
            try {
                return events.toString()
            } catch (e: Exception) {
                throw RuntimeException("failed to make content of event request", e)
            }
        }


        private const val CONTENT_ENCODING = "Content-Encoding"
        private const val CONTENT_TYPE = "Content-Type"

        private const val HTTP_HEADER_VALUE_CONTENT_ENCODING = "deflate"
        private const val HTTP_HEADER_VALUE_CONTENT_TYPE = "application/json; charset=UTF-8"

        private const val CONNECT_TIMEOUT_MS = 30000
        private const val READ_TIMEOUT_MS = 10000
        /**
         * Bodies of this many bytes or more get compressed: a 4096-byte body qualifies, a
         * 4095-byte body does not.
         */
        private const val COMPRESSION_THRESHOLD = 4096
        private val UTF8_CHARSET = Charset.forName("utf-8")
        private val TAG = HttpRequest::class.simpleName

    }

    /**
     * Falls back to an empty mutable map when null is passed, so the init block and compressBody
     * can always add entries. A map that is passed in is the same object, so later header changes
     * go into it.
     */
    val headerFields: MutableMap<String,String> = headerFields ?: linkedMapOf()
    val connectTimeout: Int = CONNECT_TIMEOUT_MS

    val readTimeout: Int = READ_TIMEOUT_MS

    private val compressionThreshold: Int = COMPRESSION_THRESHOLD

    /**
     * Encodes a string body as UTF-8 bytes, and a null string leaves body null.
     */
    constructor(urlHost: String?, urlPath: String?, headerFields:MutableMap<String, String>, body:String?)
            : this(urlHost, urlPath, headerFields, body?.toByteArray(UTF8_CHARSET))

    /**
     * Runs after headerFields has been initialised, because Kotlin runs property initialisers and
     * init blocks in declaration order.
     */
    init {
        if (urlHost == null) {
            throw NullPointerException("urlHost")
        }

        if (urlPath == null) {
            throw NullPointerException("urlPath")
        }

        // The key lookup is exact, so a caller header spelled "content-type" would not stop this
        // default from also being added.
        if (!this.headerFields.containsKey(CONTENT_TYPE)) {
            this.headerFields[CONTENT_TYPE] = HTTP_HEADER_VALUE_CONTENT_TYPE
        }
    }

    private fun buildUrl(): String {
        return urlHost + urlPath
    }

    fun compressBody() {
        // If compression throws, the exception is swallowed and the body and headers stay as they
        // were, so the request goes out uncompressed.
        if (this.body != null && this.body!!.size >= compressionThreshold) {
            try {
                val deflated = Compression.compress(this.body!!)

                NTrackerLog.debugIfEnabled(TAG, "deflated : " + this.body!!.size + " -> " + deflated.size)
                this.body = deflated

                headerFields[CONTENT_ENCODING] = HTTP_HEADER_VALUE_CONTENT_ENCODING
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Returns null instead of throwing when the joined string is not a valid URL.
     */
    fun toUrl(): URL? {
        return try {
            URL(buildUrl())
        } catch (e: Exception) {
            null
        }

    }

    override fun toString(): String {
        return ("HttpRequest{"
                + "url=" + buildUrl()
                + ", headerFields=" + headerFields
                + ", body.length=" + if (body != null) {
            body!!.size
        } else {
            0
        }
                + '}'.toString())
    }
}
