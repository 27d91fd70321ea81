/*
 * Fetches the raw login result for a URL from the web browser repository and maps it to a
 * LoginResult, which may be null.
 */
package login.oauth

import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.browser.data.repository.mapper.NidWebBrowserMapper
import com.navercorp.nid.browser.domain.respository.NidWebBrowserRepository

class OAuthLoginUseCase(
    private val nidWebBrowserRepository: NidWebBrowserRepository
) {

    suspend operator fun invoke(url: String): LoginResult? {
        val rawResult = nidWebBrowserRepository.getLoginResult(url)
        return NidWebBrowserMapper.toLoginResult(rawResult)
    }
}
