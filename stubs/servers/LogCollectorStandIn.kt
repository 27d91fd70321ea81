// Stand-in for the log collector server that the log SDK (AppLogger) posts to: it can't be had.
// It listens on this machine, takes each POST (a JSON array of log records, gzip when the request
// says so), keeps the records in memory and answers 200, so the SDK's own storing, batching and
// deleting of sent records runs for real. Its host is the system property "nelo.api.host" (read by
// NidRetrofit.NELO_BASE_URL); the app posts to its url, that host's _store.
package stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

class LogCollectorStandIn : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Every record received, in order of arrival. */
    val records: MutableList<JSONObject> = CopyOnWriteArrayList()

    val host: String
        get() = "http://${server.address.hostString}:${server.address.port}"

    val url: String
        get() = "$host/_store"

    init {
        server.createContext("/") { exchange ->
            val status = try {
                if (exchange.requestMethod != "POST") {
                    405
                } else {
                    val raw = exchange.requestBody
                    val body = if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") {
                        GZIPInputStream(raw).readBytes()
                    } else {
                        raw.readBytes()
                    }
                    val array = JSONArray(String(body, Charsets.UTF_8))
                    for (i in 0 until array.length()) records.add(array.getJSONObject(i))
                    200
                }
            } catch (e: Exception) {
                400
            }
            val answer = if (status == 200) "{}" else "{\"error\":$status}"
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() {
        server.stop(0)
    }
}
