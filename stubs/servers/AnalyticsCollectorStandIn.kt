// Stand-in for the analytics collector that the analytics SDK (NTracker) posts its events to: it
// can't be had. The SDK only speaks https to a collector domain (its manifest setting
// "com.navercorp.ntracker.collector_domain", or the system property "ntracker.collector.domain"
// read before it), so this listens with https on this machine, with a
// certificate made for 127.0.0.1 when it starts (JDK keytool); sslSocketFactory trusts it. Each
// POST body (a JSON array of nlog payloads, deflated when the request says so) is kept in memory,
// every event of it in events, and answered 200.
package stubs

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.InflaterInputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

class AnalyticsCollectorStandIn : AutoCloseable {
    /** Every event received ("evts" of each payload), with its payload's paths. */
    val events: MutableList<Pair<String, JSONObject>> = CopyOnWriteArrayList()

    private val sslContext: SSLContext
    private val server: HttpsServer

    val domain: String
        get() = "127.0.0.1:${server.address.port}"

    val sslSocketFactory: SSLSocketFactory
        get() = sslContext.socketFactory

    init {
        val password = "standin".toCharArray()
        val keyStoreFile = File.createTempFile("collector", ".p12").apply { delete() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "collector", "-keyalg", "RSA", "-keysize", "2048",
            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", keyStoreFile.path,
            "-storepass", String(password), "-keypass", String(password),
        ).redirectErrorStream(true).start()
        process.inputStream.readBytes()
        check(process.waitFor() == 0) { "keytool failed" }
        val keyStore = KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, password) } }
        keyStoreFile.delete()
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        sslContext = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, trust.trustManagers, null) }

        server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.httpsConfigurator = HttpsConfigurator(sslContext)
        server.createContext("/") { exchange ->
            val status = try {
                val raw = exchange.requestBody
                val body = if (exchange.requestHeaders.getFirst("Content-Encoding") == "deflate") {
                    InflaterInputStream(raw).readBytes()
                } else {
                    raw.readBytes()
                }
                val payloads = JSONArray(String(body, Charsets.UTF_8))
                for (i in 0 until payloads.length()) {
                    val evts = payloads.getJSONObject(i).optJSONArray("evts") ?: continue
                    for (j in 0 until evts.length()) events.add(exchange.requestURI.path to evts.getJSONObject(j))
                }
                200
            } catch (e: Exception) {
                400
            }
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        server.start()
    }

    override fun close() {
        server.stop(0)
    }
}
