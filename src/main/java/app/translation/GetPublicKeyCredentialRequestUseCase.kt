/*
 * Builds the request for registering a new passkey. The options JSON from the server's
 * registration response goes to the repository, which returns a CreatePublicKeyCredentialRequest
 * that is logged and handed back. In the log, requestJson, credentialData and candidateQueryData
 * are printed as *** while the other properties appear in full.
 */
package app.translation

import androidx.credentials.CreatePublicKeyCredentialRequest
import app.credential2.CredentialApi
import com.navercorp.nid.nelo.NidNelo
import passkey.RegistrationRequestJson

class GetPublicKeyCredentialRequestUseCase(
    private val repository: CredentialApi
) {
    /**
     * The method is synchronous and does no checks of its own. An exception from getOptionsJson or
     * from the repository reaches the caller unchanged.
     */
    operator fun invoke(
        registrationRequestJson: RegistrationRequestJson
    ): CreatePublicKeyCredentialRequest {
        NidNelo.info(TAG, """
            invoke()
            registrationRequestJson: $registrationRequestJson
        """.trimIndent())
        val createPublicKeyCredentialRequest = repository.createPublicKeyRequest(registrationRequestJson.getOptionsJson())
        NidNelo.info(TAG, """
            invoke()
            createPublicKeyCredentialRequest.requestJson : ***
            createPublicKeyCredentialRequest.clientDataHash : ${createPublicKeyCredentialRequest.clientDataHash}
            createPublicKeyCredentialRequest.credentialData : ***
            createPublicKeyCredentialRequest.origin : ${createPublicKeyCredentialRequest.origin}
            createPublicKeyCredentialRequest.type : ${createPublicKeyCredentialRequest.type}
            createPublicKeyCredentialRequest.candidateQueryData : ***
            createPublicKeyCredentialRequest.displayInfo : ${createPublicKeyCredentialRequest.displayInfo}
            createPublicKeyCredentialRequest.isAutoSelectAllowed : ${createPublicKeyCredentialRequest.isAutoSelectAllowed}
            createPublicKeyCredentialRequest.isSystemProviderRequired : ${createPublicKeyCredentialRequest.isSystemProviderRequired}
            createPublicKeyCredentialRequest.preferImmediatelyAvailableCredentials : ${createPublicKeyCredentialRequest.preferImmediatelyAvailableCredentials}
        """.trimIndent())
        return createPublicKeyCredentialRequest
    }

    companion object {
        /**
         * This TAG is public, unlike the private TAG in the other use cases here, so code outside
         * the class can read it.
         */
        const val TAG = "GetPublicKeyCredentialRequest"
    }
}
