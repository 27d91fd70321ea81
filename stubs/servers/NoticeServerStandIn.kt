// Stand-in for the app-notice server that the notice SDK (UNS) reads: it can't be had. It listens
// on this machine and keeps the notices published to it per service; a GET of
// /api/v1/services/{serviceCode}/app-notices/latest answers the newest notice of that service
// whose kind (appNoticeCode) and, for updates, forced flag (appUpdateForce) match the query,
// or 204 when there is none; /app-notices/{appId} is the notice list page (the published titles,
// plain HTML) that the app's notices setting shows. Its url is the system property "notice.api.host"
// (AppInfo.HOST_OVERRIDE_PROPERTY), the notice SDK's base-URL setting.
package stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class NoticeServerStandIn : AutoCloseable {
    data class Notice(
        val serviceCode: String,
        val id: Int,
        val title: String,
        val content: String?,
        val code: String,
        val link: String? = null,
        val force: Boolean = false,
        val versionCode: String? = null,
        val versionName: String? = null,
    )

    private val notices = CopyOnWriteArrayList<Notice>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String
        get() = "http://${server.address.hostString}:${server.address.port}"

    fun publish(notice: Notice) {
        notices.add(notice)
    }

    init {
        server.createContext("/api/v1/services/") { exchange ->
            val segments = exchange.requestURI.path.trim('/').split("/")
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val found = if (exchange.requestMethod == "GET" && segments.size == 6 &&
                segments[4] == "app-notices" && segments[5] == "latest"
            ) {
                notices.lastOrNull { n ->
                    n.serviceCode == segments[3] &&
                        n.code == query["appNoticeCode"] &&
                        (n.code != "UPDATE" || n.force.toString() == query["appUpdateForce"])
                }
            } else {
                null
            }
            if (found == null) {
                exchange.sendResponseHeaders(204, -1)
                exchange.close()
            } else {
                val body = JSONObject()
                    .put("id", found.id)
                    .put("title", found.title)
                    .put("appPopupContent", found.content ?: JSONObject.NULL)
                    .put("appNoticeCode", found.code)
                    .put("appLink", found.link ?: JSONObject.NULL)
                    .put("appUpdateForce", found.force)
                    .put("appUpdateVersionCode", found.versionCode ?: JSONObject.NULL)
                    .put("appUpdateVersionName", found.versionName ?: JSONObject.NULL)
                    .toString().toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        server.createContext("/app-notices/") { exchange ->
            val body = notices.joinToString("", "<html><body><ul>", "</ul></body></html>") { "<li>${it.title}</li>" }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() {
        server.stop(0)
    }
}
