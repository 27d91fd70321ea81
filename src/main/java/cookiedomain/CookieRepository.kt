package cookiedomain

/**
 * Fetches the browser cookie for a client URL.
 */
interface CookieRepository {
    suspend fun getBCookie(url: String)
}
