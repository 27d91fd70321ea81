/*
 * Asks the repository whether passkeys may be offered, passing "join" or "login" to name the flow
 * that just ended. The answer is logged and then returned as is.
 */
package app.translation

import app.credential2.CredentialApi
import com.navercorp.nid.nelo.NidNelo
import passkey.PasskeyEligibility

class GetPasskeyEligibilityUseCase(
    private val repository: CredentialApi
) {
    suspend fun afterJoin(): PasskeyEligibility {
        NidNelo.info(TAG, "afterJoin()")
        // This literal is the only thing that differs between the two methods; afterLogin does the
        // same steps with "login".
        val passkeyEligibility = repository.getPasskeyEligibility("join")
        NidNelo.info(TAG, """
            afterJoin()
            passkeyEligibility: $passkeyEligibility
        """.trimIndent())
        return passkeyEligibility
    }
    
    suspend fun afterLogin(): PasskeyEligibility {
        NidNelo.info(TAG, "afterLogin()")
        val passkeyEligibility = repository.getPasskeyEligibility("login")
        NidNelo.info(TAG, """
            afterLogin()
            passkeyEligibility: $passkeyEligibility
        """.trimIndent())
        return passkeyEligibility
    }

    companion object {
        private const val TAG = "GetPasskeyEligibility"
    }
}
