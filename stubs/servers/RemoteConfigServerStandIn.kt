// Stand-in for the remote-config server that the remote-config SDK (LiveOps) fetches from: it can't
// be had. It listens on this machine and keeps the configs published to it per app id; a GET of
// api/configs/{appId} answers {"configs": {...}, "events": {...}} with an etag, or 304 when the
// request's If-None-Match is that etag, so the SDK's own fetch, etag, store and activate steps run.
// Its url is the system property "liveops.api.host" (LiveOps.HOST_OVERRIDE_PROPERTY).
package stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class RemoteConfigServerStandIn : AutoCloseable {
    private val configs = ConcurrentHashMap<String, Map<String, String>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String
        get() = "http://${server.address.hostString}:${server.address.port}/"

    /** Replaces the configs served for this app id. */
    fun publish(appId: String, values: Map<String, String>) {
        configs[appId] = values.toMap()
    }

    init {
        server.createContext("/api/configs/") { exchange ->
            val appId = exchange.requestURI.path.removePrefix("/api/configs/").trim('/')
            val values = configs[appId]
            if (exchange.requestMethod != "GET" || values == null) {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
                return@createContext
            }
            val body = JSONObject()
                .put("configs", JSONObject(values))
                .put("events", JSONObject())
                .toString()
            val etag = "\"" + Integer.toHexString(body.hashCode()) + "\""
            if (exchange.requestHeaders.getFirst("If-None-Match") == etag) {
                exchange.sendResponseHeaders(304, -1)
                exchange.close()
                return@createContext
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.responseHeaders.add("etag", etag)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() {
        server.stop(0)
    }
}
