package login.oauth

import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.browser.data.repository.mapper.NidWebBrowserMapper
import repository.OAuthJoinRepository

class OAuthLoginUseCase(
    private val nidWebBrowserRepository: OAuthJoinRepository
) {

    /**
     * Repository exceptions are not caught here and reach the caller.
     */
    suspend operator fun invoke(url: String): LoginResult {
        val rawResult = nidWebBrowserRepository.fetchOAuthResponse(url)
        return NidWebBrowserMapper.toLoginResult(rawResult)
    }
}
