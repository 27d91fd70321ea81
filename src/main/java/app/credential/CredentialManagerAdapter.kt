package app.credential

import android.content.Context
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse

/**
 * The device's credential manager as the passkey store uses it: reads a saved passkey for a
 * sign-in request and creates a new one for a registration request.
 */
class CredentialManagerAdapter(
    private val credentialManager: CredentialManager
) {
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse =
        credentialManager.getCredential(context, request)

    suspend fun createCredential(context: Context, request: CreatePublicKeyCredentialRequest): CreateCredentialResponse =
        credentialManager.createCredential(context, request)
}
