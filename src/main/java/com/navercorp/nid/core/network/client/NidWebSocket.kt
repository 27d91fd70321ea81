/*
 * Wraps one OkHttp WebSocket to a fixed URL, using a client whose interceptors add stored cookies
 * and a user agent to the opening request. connect records the caller's action and opens the
 * socket with a WebSocketForwarder built around this object. send and close act on the socket from
 * the most recent connect.
 */
package com.navercorp.nid.core.network.client

import androidx.annotation.Keep
import app.websocket.WebSocketForwarder
import com.navercorp.nid.core.network.interceptor.NidRequestCookieInterceptor
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject

@Keep
class NidWebSocket(
    val url: String
) {

    companion object {
        const val TAG = "NidWebSocket"
    }

    private val client: OkHttpClient
    private val listener: WebSocketForwarder
    /**
     * Null until connect runs, so send and close do nothing before then.
     */
    private var webSocket: WebSocket? = null

    var webSocketAction: WebSocketAction? = null

    init {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(NidRequestCookieInterceptor())
        builder.addInterceptor(UserAgentInterceptor())
        client = builder.build()

        listener = WebSocketForwarder(this)
    }

    fun send(json: JSONObject) {
        send(json.toString())
    }

    fun send(message: String) {
        webSocket?.send(message)
    }

    fun close() {
        // 1000 is the WebSocket normal-closure status code.
        webSocket?.close(1000, "Normal closure")
    }

    fun connect(action: WebSocketAction) {
        val request: Request = Request.Builder()
            .url(url)
            .build()

        webSocketAction = action
        // Calling connect again replaces this reference without closing the socket it held before.
        webSocket = client.newWebSocket(request, listener)
    }
}
