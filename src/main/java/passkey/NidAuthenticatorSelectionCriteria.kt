/*
 * Holds four authenticator selection settings (attachment, resident key preference and
 * requirement, user verification) and writes them unchanged into a flat JSON object keyed by
 * property name.
 */
package passkey

import org.json.JSONObject

data class NidAuthenticatorSelectionCriteria(
    val authenticatorAttachment: String,
    val residentKey: String,
    val requireResidentKey: Boolean,
    val userVerification: String
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("authenticatorAttachment", authenticatorAttachment)
        put("residentKey", residentKey)
        put("requireResidentKey", requireResidentKey)
        put("userVerification", userVerification)
    }
}
