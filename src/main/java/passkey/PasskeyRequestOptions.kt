/*
 * Holds the options for a passkey sign-in request and turns them into a JSON string.
 * allowCredentials is converted descriptor by descriptor and extensions through its own toJson.
 * The remaining scalars are put directly. createDefault gives empty strings, no allowed
 * credentials, false extension flags and a timeout of -1.
 */
package passkey

import org.json.JSONArray
import org.json.JSONObject

data class PasskeyRequestOptions(
    val challenge: String,
    val timeout: Long,
    val rpId: String,
    val allowCredentials: List<PublicKeyDescriptor>,
    val userVerification: String,
    val extensions: AuthenticationExtensionsClientInputs
) {

    companion object {
        fun createDefault(): PasskeyRequestOptions {
            return PasskeyRequestOptions(
                challenge = "",
                timeout = -1,
                rpId = "",
                allowCredentials = emptyList(),
                userVerification = "",
                extensions = AuthenticationExtensionsClientInputs(
                    uvm = false,
                    appId = AppId(""),
                    largeBlob = AuthenticationExtensionsLargeBlobInputs("", false, ""),
                    credProps = false
                )
            )
        }
    }

    /**
     * hints is not a property of this class, so the output always carries an empty hints array. An
     * empty allowCredentials also gives an empty array, not a missing key.
     */
    fun toJson(): String {
        val jsonArrayAllow = JSONArray().apply {
            allowCredentials.forEach {
                put(it.toJson())
            }
        }
        return JSONObject().apply {
            put("challenge", challenge)
            put("timeout", timeout)
            put("rpId", rpId)
            put("allowCredentials", jsonArrayAllow)
            put("userVerification", userVerification)
            put("hints", JSONArray()) // 传递空数组
            put("extensions", extensions.toJson())
        }.toString()
    }

    override fun toString(): String {
        return "NidPublicKeyCredentialRequestOptions(challenge=$challenge, timeout=$timeout, rpId=$rpId, " +
            "allowCredentials=$allowCredentials, userVerification=$userVerification, extensions=$extensions)"
    }
}
