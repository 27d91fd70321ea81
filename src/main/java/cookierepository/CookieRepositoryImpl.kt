/*
 * Forwards each cookie request to ApiRepository.getBCookie and returns nothing from it.
 */
package cookierepository

import cookiedomain.CookieRepository
import lcs.ApiRepository

class CookieRepositoryImpl(val api: ApiRepository) : CookieRepository {
    override suspend fun getBCookie(url: String) {
        api.getBCookie(url)
    }
}
