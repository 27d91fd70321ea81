/*
 * Stores the RSA key carried by a CredentialState through RSAKeyManager, using the app context.
 */
package app.login.domain

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.legacy.crypto.RSAKeyManager
import auth.user.CredentialState
import login.api.LoginApi

class LoginProcessAssociatedWithRsaKey(private val repository: LoginApi) {
    companion object {
        private const val TAG = "LoginProcessAssociatedWithRSAKey"
    }

    operator fun invoke(credentialState: CredentialState?) {
        NidLog.d(TAG, "invoke()")
        val rsaState = credentialState
        if (rsaState == null) return
        val rsaKeyPublicKey = rsaState.publicKey ?: return
        val rsaKeyName = rsaState.keyName ?: return
        val rsaKeyId = rsaState.keyId ?: return
        // Each part must be longer than 4 characters. A null state, or any null part, returns
        // earlier, so nothing is stored and no error is raised.
        if (rsaKeyId.length > 4 && rsaKeyName.length > 4 && rsaKeyPublicKey.length > 4) {
            RSAKeyManager(NidAppContext.ctx).setRSAKey(rsaKeyId, rsaKeyName, rsaKeyPublicKey)
        }
    }
}
