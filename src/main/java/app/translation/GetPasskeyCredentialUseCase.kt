/*
 * Wraps one credential option in a GetCredentialRequest, asks the repository to fetch a credential
 * for it with the caller's context, and returns the response unchanged. The option's properties
 * are logged before the call, and the returned credential's type and data are logged after it. The
 * class keeps nothing but the repository reference.
 */
package app.translation

import android.content.Context
import androidx.credentials.CredentialOption
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import app.credential2.CredentialApi
import com.navercorp.nid.nelo.NidNelo

class GetPasskeyCredentialUseCase(
    private val repository: CredentialApi
) {
    suspend operator fun invoke(context: Context, credentialOptions: CredentialOption): GetCredentialResponse {
        NidNelo.info(TAG, """
            invoke()
            credentialOptions.type: ${credentialOptions.type}
            credentialOptions.requestData: ${credentialOptions.requestData}
            credentialOptions.candidateQueryData: ${credentialOptions.candidateQueryData}
            credentialOptions.isSystemProviderRequired: ${credentialOptions.isSystemProviderRequired}
            credentialOptions.isAutoSelectAllowed: ${credentialOptions.isAutoSelectAllowed}
            credentialOptions.allowedProviders: ${credentialOptions.allowedProviders}
            credentialOptions.typePriorityHint: ${credentialOptions.typePriorityHint}
        """.trimIndent())
        // The request always holds exactly this single option, so one call never offers the prompt
        // several kinds of credential at once.
        val getCredentialRequest = GetCredentialRequest(listOf(credentialOptions))
        // This call suspends until the repository answers. Any exception it throws reaches the
        // caller unchanged, and the second log line is then skipped.
        val credentialResponse = repository.getCredential(context, getCredentialRequest)
        NidNelo.info(TAG, """
            invoke()
            credentialResponse.credential.type: ${credentialResponse.credential.type}
            credentialResponse.credential.data: ${credentialResponse.credential.data}
        """.trimIndent())
        return credentialResponse
    }

    companion object {
        private const val TAG = "GetPasskeyCredential"
    }
}
