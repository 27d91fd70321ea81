package com.navercorp.nid.core.network.client

/**
 * What a caller of [NidWebSocket.connect] hears from the socket: it opened, a text message came
 * in, it closed, or it failed.
 */
interface WebSocketAction {
    fun onOpen()

    fun onMessage(message: String)

    fun onClosed(code: Int, reason: String)

    fun onFailure(throwable: Throwable)
}
