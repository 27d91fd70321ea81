package app.network

/**
 * Sends one request and hands back the server's response (or the error as a response).
 */
interface NetworkClient {
    fun send(networkRequest: HttpRequest): HttpResponse
}
