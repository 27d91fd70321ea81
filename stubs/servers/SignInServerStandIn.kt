// Stand-in for the login SDK's sign-in server: it can't be had. It listens on this machine and
// accepts the accounts it was started with (id and password). It answers the calls the SDK's
// connections make under /login/api/ (NaverLoginConnection: login by id and password, with a
// simple-login token issued when asked, login by that token, logout; NaverNidConnection: cookie
// refresh, confident-id check) with the JSON the SDK parses (login_info,
// additional_user_info, oauth_v1_result), and sets the login cookies (NID_AUT, NID_SES) on a
// successful login; a refresh or a token login is honoured only for a live session or a token it
// issued. Its url is the SDK's host setting: the system property "nid.api.host".
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

class SignInServerStandIn(
    accounts: Map<String, String>,
    private val cookieDomain: String? = null,
) : AutoCloseable {
    private val passwords = ConcurrentHashMap(accounts)

    /** Live sessions: NID_SES value -> id. */
    private val sessions = ConcurrentHashMap<String, String>()

    /** Issued simple-login tokens: token -> (id, secret). */
    private val tokens = ConcurrentHashMap<String, Pair<String, String>>()

    private val random = SecureRandom()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String
        get() = "http://${server.address.hostString}:${server.address.port}"

    init {
        server.createContext("/login/api/") { exchange ->
            try {
                handle(exchange)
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

    private fun loginInfo(code: String, text: String? = null): JSONObject =
        JSONObject().put("code", code).put("text", text ?: JSONObject.NULL).put("title", JSONObject.NULL)
            .put("timestamp", System.currentTimeMillis() / 1000)

    private fun userInfo(id: String): JSONObject =
        JSONObject().put("id", id).put("id_type", "normal").put("idno", id.hashCode().toUInt().toString())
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
        val answer = JSONObject().put("login_info", loginInfo("SUCCESS")).put("additional_user_info", userInfo(id))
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
        val form = if (exchange.requestMethod == "POST") params(exchange.requestBody.readBytes().toString(Charsets.UTF_8)) else emptyMap()
        val session = cookies(exchange)["NID_SES"]?.let { sessions[it] }
        val answer: JSONObject = when (call) {
            "login" -> {
                val id = form["id"].orEmpty()
                val password = form["pw"]
                when {
                    passwords[id] != null && password == passwords[id] -> loggedIn(exchange, id, query["issue_token"] == "true")
                    // No password: the session the cookies hold is renewed for its own id.
                    password.isNullOrEmpty() && session != null && session == id -> loggedIn(exchange, id, query["issue_token"] == "true")
                    else -> JSONObject().put("login_info", loginInfo("LoginFault", "The id or password is wrong."))
                        .put("additional_user_info", JSONObject())
                }
            }
            "token_login" -> {
                val issued = tokens[form["token"].orEmpty()]
                if (issued != null && issued.first == form["id"] && issued.second == form["token_secret"]) {
                    loggedIn(exchange, issued.first, false)
                } else {
                    JSONObject().put("login_info", loginInfo("OauthFault", "The token is not valid."))
                        .put("additional_user_info", JSONObject())
                }
            }
            "refresh_cookie" -> if (session != null) {
                JSONObject().put("login_info", loginInfo("Success")).put("additional_user_info", userInfo(session))
            } else {
                JSONObject().put("login_info", loginInfo("Failure")).put("additional_user_info", JSONObject())
            }
            "logout" -> {
                cookies(exchange)["NID_SES"]?.let { sessions.remove(it) }
                exchange.responseHeaders.add("Set-Cookie", "NID_AUT=" + cookieAttributes(0))
                exchange.responseHeaders.add("Set-Cookie", "NID_SES=" + cookieAttributes(0))
                JSONObject().put("login_info", loginInfo("SUCCESS"))
            }
            "check_confident_id" -> JSONObject().put("ret_msg", "success").put("ret_data", JSONArray())
            else -> {
                exchange.sendResponseHeaders(404, -1)
                return
            }
        }
        val body = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    override fun close() {
        server.stop(0)
    }
}
