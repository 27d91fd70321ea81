package app.websocket

import com.navercorp.nid.core.network.client.NidWebSocket
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The OkHttp listener of a [NidWebSocket]: hands each event on to the socket's current
 * webSocketAction, and answers the server's close with a close of its own.
 */
class WebSocketForwarder(private val socket: NidWebSocket) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        socket.webSocketAction?.onOpen()
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        socket.webSocketAction?.onMessage(text)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, reason)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        socket.webSocketAction?.onClosed(code, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        socket.webSocketAction?.onFailure(t)
    }
}
