/*
 * Turns a server's authentication request into a CredentialOption by handing its challenge to the
 * repository. Every property of the built option is logged, and the option is then returned. The
 * CredentialOption it returns is the input type that GetPasskeyCredentialUseCase takes, so the two
 * run in that order during sign-in.
 */
package app.translation

import androidx.credentials.CredentialOption
import app.credential2.CredentialApi
import com.navercorp.nid.nelo.NidNelo
import passkey.AuthenticationRequestJson

class GetPublicKeyCredentialOptionsUseCase(
    private val repository: CredentialApi
) {
    /**
     * The method doesn't suspend. The success and requestId fields are only logged, and the
     * challenge alone is passed on.
     */
    operator fun invoke(authenticationRequestJson: AuthenticationRequestJson): CredentialOption {
        NidNelo.info(TAG, """
            invoke()
            authenticationRequestJson.success: ${authenticationRequestJson.success}
            authenticationRequestJson.requestId: ${authenticationRequestJson.requestId}
            authenticationRequestJson.requestJson: ${authenticationRequestJson.getChallenge()}
        """.trimIndent())
        // The challenge is the only caller data that shapes the option, because the second
        // argument is always null here.
        val publicKeyCredentialOption = repository.createCredentialOption(authenticationRequestJson.getChallenge(), null)
        NidNelo.info(TAG, """
            invoke()
            publicKeyCredentialOption.type: ${publicKeyCredentialOption.type}
            publicKeyCredentialOption.requestData: ${publicKeyCredentialOption.requestData}
            publicKeyCredentialOption.candidateQueryData: ${publicKeyCredentialOption.candidateQueryData}
            publicKeyCredentialOption.isSystemProviderRequired: ${publicKeyCredentialOption.isSystemProviderRequired}
            publicKeyCredentialOption.isAutoSelectAllowed: ${publicKeyCredentialOption.isAutoSelectAllowed}
            publicKeyCredentialOption.allowedProviders: ${publicKeyCredentialOption.allowedProviders}
            publicKeyCredentialOption.typePriorityHint: ${publicKeyCredentialOption.typePriorityHint}
        """.trimIndent())
        return publicKeyCredentialOption
    }

    companion object {
        private const val TAG = "GetPublicKeyCredentialOptions"
    }
}
