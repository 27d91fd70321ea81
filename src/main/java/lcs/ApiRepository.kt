package lcs

import com.navercorp.nid.base.network.response.handleApi
import lcsapi.LcsApi

/**
 * Callers get nothing back and cannot tell whether the call succeeded.
 */
class ApiRepository(private val lcsApi: LcsApi) {

    // Failures are caught and the result is discarded.
    suspend fun getBCookie(url: String) {
        runCatching {
            handleApi { lcsApi.getBCookie(url = url) }
        }
    }

}
