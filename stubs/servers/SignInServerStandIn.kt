// Stand-in for the login SDK's sign-in server: it can't be had. It listens on this machine and
// accepts the accounts it was started with (id and password). It answers the calls the SDK's
// connections make under /login/api/ (NaverLoginConnection: login by id and password, with a
// simple-login token issued when asked, login by that token, second authentication, logout;
// NaverNidConnection: cookie refresh, confident-id check; the login store's NetworkApi: login
// with the password encrypted under the RSA key this stand-in hands out (rsakey: it decrypts
// encpw and checks the id and password inside), token login (oauth_token), delete_token,
// id_status) and the web browser's token login (/login.oauth) with the JSON the SDK parses
// (login_info, additional_user_info, oauth_v1_result, rsakey), and sets the login cookies
// (NID_AUT, NID_SES) on a successful login; a refresh or a token login is honoured only for a live
// session or a token it issued. Its url is the SDK's host setting: the system property
// "nid.api.host".
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher
import java.util.concurrent.ConcurrentHashMap

class SignInServerStandIn(
    accounts: Map<String, String>,
    private val cookieDomain: String? = null,
) : AutoCloseable {
    private val passwords = ConcurrentHashMap(accounts)

    /** Live sessions: NID_SES value -> id. */
    private val sessions = ConcurrentHashMap<String, String>()

    /** The ids that hold a live session (a logout that names its session ends it). */
    val liveSessions: Collection<String> get() = sessions.values

    /** Issued simple-login tokens: token -> (id, secret). */
    private val tokens = ConcurrentHashMap<String, Pair<String, String>>()

    private val random = SecureRandom()

    /** The RSA key the SDK encrypts passwords with (handed out as rsakey), and its name. */
    private val rsa = KeyPairGenerator.getInstance("RSA").apply { initialize(2048, random) }.generateKeyPair()
    private val rsaKeyName = "1" + (1..8).map { random.nextInt(10) }.joinToString("")
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String
        get() = "http://${server.address.hostString}:${server.address.port}"

    /** Runs [block] while the server answers no call, as a slow network holds them; the calls are answered after it. */
    fun <T> holdingAnswers(block: () -> T): T = synchronized(server, block)

    init {
        server.createContext("/login/api/") { exchange ->
            try {
                synchronized(server) { handle(exchange) }
            } finally {
                exchange.close()
            }
        }
        server.createContext("/login.oauth") { exchange ->
            try {
                synchronized(server) { handle(exchange) }
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    private fun newValue(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun params(text: String?): Map<String, String> =
        (text ?: "").split("&").filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun cookies(exchange: HttpExchange): Map<String, String> =
        exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }.map { it.trim() }
            .filter { it.contains("=") }.associate { it.substringBefore("=") to it.substringAfter("=") }

    /** login_info: the web browser's model needs text and title as strings, so they are never null. */
    private fun loginInfo(code: String, text: String? = null): JSONObject =
        JSONObject().put("issue_datetype", "issue").put("code", code).put("text", text ?: "").put("title", "")
            .put("timestamp", System.currentTimeMillis() / 1000)

    private fun rsaKey(): JSONObject {
        val key = rsa.public as RSAPublicKey
        return JSONObject().put("nvalue", key.modulus.toString(16).uppercase()).put("evalue", key.publicExponent.toString(16))
            .put("keyname", rsaKeyName)
    }

    /**
     * The encrypted password (encpw, hex): one RSA block of length-led fields, the session key,
     * the id and the password. Gives (id, password), or null when it can't be read with the key.
     */
    private fun decrypt(encpw: String): Pair<String, String>? = runCatching {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, rsa.private)
        val plain = cipher.doFinal(BigInteger(encpw, 16).toByteArray().let { bytes ->
            // The hex is the block itself; BigInteger may add or drop a leading zero byte.
            val size = ((rsa.public as RSAPublicKey).modulus.bitLength() + 7) / 8
            if (bytes.size > size) bytes.copyOfRange(bytes.size - size, bytes.size) else ByteArray(size - bytes.size) + bytes
        }).toString(Charsets.UTF_8)
        val fields = mutableListOf<String>()
        var at = 0
        while (at < plain.length && fields.size < 3) {
            val length = plain[at].code
            fields.add(plain.substring(at + 1, at + 1 + length))
            at += 1 + length
        }
        fields[1] to fields[2]
    }.getOrNull()

    private fun fault(code: String, text: String): JSONObject =
        JSONObject().put("login_info", loginInfo(code, text)).put("additional_user_info", JSONObject())

    /** A token login: the token (oauth_token, or token with id and token_secret) must be one it issued. */
    private fun tokenLogin(exchange: HttpExchange, form: Map<String, String>): JSONObject {
        val token = form["oauth_token"] ?: form["token"] ?: form["access_token"]
        val issued = tokens[token.orEmpty()]
        val matches = issued != null && (form["token"] == null || (issued.first == form["id"] && issued.second == form["token_secret"]))
        return if (matches) loggedIn(exchange, issued!!.first, form["access_token"] != null)
        else fault("OauthFault", "The token is not valid.")
    }

    private fun userInfo(id: String): JSONObject =
        JSONObject().put("id", id).put("id_type", "normal").put("id_no", id.hashCode().toUInt().toString())
            .put("junior", "no").put("adult", "yes").put("realname", "yes").put("nbpterms", "yes")

    private fun cookieAttributes(maxAge: Long): String =
        "; Path=/" + (cookieDomain?.let { "; Domain=$it" } ?: "") + "; Max-Age=$maxAge"

    /** A successful login: a new session, its cookies, and the answer (with a token pair when asked). */
    private fun loggedIn(exchange: HttpExchange, id: String, issueToken: Boolean): JSONObject {
        val aut = newValue()
        val ses = newValue()
        sessions[ses] = id
        exchange.responseHeaders.add("Set-Cookie", "NID_AUT=$aut" + cookieAttributes(86400))
        exchange.responseHeaders.add("Set-Cookie", "NID_SES=$ses" + cookieAttributes(86400))
        val answer = JSONObject().put("login_info", loginInfo("SUCCESS")).put("additional_user_info", userInfo(id)).put("rsakey", rsaKey())
        if (issueToken) {
            val token = newValue()
            val secret = newValue()
            tokens[token] = id to secret
            answer.put("oauth_v1_result", JSONObject().put("token", token).put("token_secret", secret))
        }
        return answer
    }

    private fun handle(exchange: HttpExchange) {
        val call = exchange.requestURI.path.removePrefix("/login/api/")
        val query = params(exchange.requestURI.rawQuery)
        val body = if (exchange.requestMethod == "POST") exchange.requestBody.readBytes().toString(Charsets.UTF_8) else ""
        val form = if (call == "id_status") emptyMap() else query + params(body)
        val session = cookies(exchange)["NID_SES"]?.let { sessions[it] }
        val answer: JSONObject = when (call) {
            "login" -> {
                // The login store sends the id and password encrypted under the handed-out key (encnm names it).
                val encrypted = form["encpw"]?.let { encpw -> if (form["encnm"] == rsaKeyName) decrypt(encpw) else null }
                val id = encrypted?.first ?: form["id"].orEmpty()
                val password = encrypted?.second ?: form["pw"]
                when {
                    form["encpw"] != null && encrypted == null ->
                        fault("LoginFault", "The login key has changed; try again.").put("rsakey", rsaKey())
                    form["oauth_token"] != null -> tokenLogin(exchange, form)
                    passwords[id] != null && password == passwords[id] -> loggedIn(exchange, id, query["issue_token"] == "true")
                    // No password: the session the cookies hold is renewed for its own id.
                    password.isNullOrEmpty() && session != null && session == id -> loggedIn(exchange, id, query["issue_token"] == "true")
                    else -> fault("LoginFault", "The id or password is wrong.")
                }
            }
            "token_login" -> tokenLogin(exchange, form)
            // The web browser's login by the token a web page handed over: a new token pair with the session.
            "/login.oauth" -> tokenLogin(exchange, form)
            // Second authentication: the page a second check ends on, with the session the check left.
            "auth2nd" -> if (session != null) loggedIn(exchange, session, false) else fault("LoginFault", "No session to confirm.")
            "delete_token" -> {
                val issued = tokens.remove(form["oauth_token"] ?: form["access_token"] ?: form["token"] ?: "")
                if (issued != null) {
                    JSONObject().put("login_info", loginInfo("SUCCESS")).put("additional_user_info", userInfo(issued.first))
                } else {
                    fault("TokenDelete", "The token is not valid.")
                }
            }
            "id_status" -> {
                // The ids named in the body (a JSON list, or a list of objects with "id"), each with
                // whether it is an account this server knows.
                val ids = runCatching { JSONArray(body) }.getOrNull()?.let { list ->
                    (0 until list.length()).map { list.optJSONObject(it)?.optString("id") ?: list.optString(it) }
                } ?: body.split(",", ";", "&", "\n").map { it.substringAfter("=").trim() }.filter { it.isNotEmpty() }
                val list = JSONArray()
                ids.forEach { list.put(JSONObject().put("id", it).put("isConfidentId", false).put("isAvailable", passwords.containsKey(it))) }
                val bytes = list.toString().toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
                return
            }
            "refresh_cookie" -> if (session != null) {
                JSONObject().put("login_info", loginInfo("Success")).put("additional_user_info", userInfo(session))
            } else {
                JSONObject().put("login_info", loginInfo("Failure")).put("additional_user_info", JSONObject())
            }
            "logout" -> {
                // The answer names the account of the session it ended (none when no live session was named).
                val ended = cookies(exchange)["NID_SES"]?.let { sessions.remove(it) }
                exchange.responseHeaders.add("Set-Cookie", "NID_AUT=" + cookieAttributes(0))
                exchange.responseHeaders.add("Set-Cookie", "NID_SES=" + cookieAttributes(0))
                JSONObject().put("login_info", loginInfo("SUCCESS")).put("additional_user_info", ended?.let(::userInfo) ?: JSONObject())
            }
            "check_confident_id" -> JSONObject().put("ret_msg", "success").put("ret_data", JSONArray())
            else -> {
                exchange.sendResponseHeaders(404, -1)
                return
            }
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() {
        server.stop(0)
    }
}
