/*
 * Asks the credential repository to create a passkey for a public-key creation request and returns
 * the platform's response unchanged. It logs the request before the call and the response's data
 * and type after it.
 */
package app.translation

import android.content.Context
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import app.credential2.CredentialApi
import com.navercorp.nid.nelo.NidNelo

class CreatePasskeyCredentialUseCase(
    private val repository: CredentialApi
) {
    suspend fun createPasskeyCredential(
        context: Context,
        createPublicKeyCredentialRequest: CreatePublicKeyCredentialRequest
    ): CreatePublicKeyCredentialResponse {
        NidNelo.info(TAG, """
            invoke()
            createPublicKeyCredentialRequest: $createPublicKeyCredentialRequest
        """.trimIndent())

        // Nothing here catches a failure from createPasskey, so any exception reaches the caller
        // and the response is never logged.
        val createPublicKeyCredentialResponse = repository.createPasskey(
            context, createPublicKeyCredentialRequest
        )

        val responseData = createPublicKeyCredentialResponse.data
        val responseType = createPublicKeyCredentialResponse.type
        NidNelo.info(TAG, """
            invoke()
            createPublicKeyCredentialResponse.data : $responseData
            createPublicKeyCredentialResponse.type : $responseType
        """.trimIndent())

        return createPublicKeyCredentialResponse
    }

    companion object {
        private const val TAG = "CreatePasskeyCredential"
    }
}
