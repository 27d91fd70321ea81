/*
 * Builds a client URL from the login SDK's service code and URL-encodes it. It then requests the
 * cookie through the repository's API, reporting any failure instead of throwing.
 */
package login.cookie

import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.login.NaverLoginSdk
import cookierepository.CookieRepositoryImpl
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope

internal class BCookieFetchLambda(
    private val repositoryHolder: BCookieDependencies
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val bCookieURL = String.format("client://%s.android", NaverLoginSdk.serviceCode)
        // Falls back to the unencoded URL when encoding fails
        val encoded = try {
            URLEncoder.encode(bCookieURL, "EUC_KR")
        } catch (throwable: Throwable) {
            bCookieURL
        }
        // The repository must be a CookieRepositoryImpl. Any other type throws inside this try and
        // is reported like any other failure.
        try {
            (repositoryHolder.repository as CookieRepositoryImpl).api.getBCookie(encoded)
        } catch (throwable: Throwable) {
            NidNelo.error("GetBCookie", "fromJava()", java.lang.Exception(throwable))
        }
    }
}
