/*
 * Holds the options for creating a passkey credential and turns them into a JSON string. toJson
 * asks each nested entity, parameter, descriptor, selection and extension object for its own
 * JSONObject, wraps the lists in JSONArrays, and assembles one object whose keys match the
 * property names. createDefault fills an instance with empty strings, empty lists, false flags and
 * a timeout of -1. Nothing here checks those values before they are serialised.
 */
package passkey

import org.json.JSONArray
import org.json.JSONObject

data class PasskeyCreationOptions(
    val rp: RpEntity,
    val user: UserEntity,
    val challenge: String,
    val pubKeyCredParams: List<PublicKeyParameters>,
    val timeout: Long,
    val excludeCredentials: List<PublicKeyDescriptor>,
    val authenticatorSelection: NidAuthenticatorSelectionCriteria,
    val hints: List<String>,
    val attestation: String,
    val attestationFormats: List<String>,
    val extensions: AuthenticationExtensionsClientInputs
) {

    companion object {
        /**
         * Every call builds a fresh instance. toJson on it still emits all eleven keys, writing
         * empty strings and empty arrays instead of leaving keys out.
         */
        fun createDefault(): PasskeyCreationOptions {
            return PasskeyCreationOptions(
                rp = RpEntity("", ""),
                user = UserEntity("", "", ""),
                challenge = "",
                pubKeyCredParams = emptyList(),
                timeout = -1,
                excludeCredentials = emptyList(),
                authenticatorSelection = NidAuthenticatorSelectionCriteria("", "", false, ""),
                hints = emptyList(),
                attestation = "",
                attestationFormats = emptyList(),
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
     * The object lists are converted element by element through each element's own toJson. hints
     * and attestationFormats hold plain strings, so they go straight to the JSONArray constructor.
     */
    fun toJson(): String {
        val jsonArrayPubKey = JSONArray().apply {
            pubKeyCredParams.forEach {
                put(it.toJson())
            }
        }
        val jsonArrayExclude = JSONArray().apply {
            excludeCredentials.forEach {
                put(it.toJson())
            }
        }
        val attestationFormatsJson = JSONArray(attestationFormats)
        return JSONObject().apply {
            put("rp", rp.toJson())
            put("user", user.toJson())
            put("challenge", challenge)
            put("pubKeyCredParams", jsonArrayPubKey)
            put("timeout", timeout)
            put("excludeCredentials", jsonArrayExclude)
            put("authenticatorSelection", authenticatorSelection.toJson())
            put("hints", JSONArray(hints))
            put("attestation", attestation)
            put("attestationFormats", attestationFormatsJson)
            put("extensions", extensions.toJson())
        }.toString()
    }

    /**
     * Replaces the generated data-class toString with a fixed label. user is printed through
     * UserEntity.toString, which masks its name fields.
     */
    override fun toString(): String {
        return "NidPublicKeyCredentialCreationOptions(rp=$rp, user=$user, challenge=$challenge, " +
            "pubKeyCredParams=$pubKeyCredParams, timeout=$timeout, excludeCredentials=$excludeCredentials, " +
            "authenticatorSelection=$authenticatorSelection, hints=$hints, attestation=$attestation, " +
            "attestationFormats=$attestationFormats, extensions=$extensions)"
    }
}
