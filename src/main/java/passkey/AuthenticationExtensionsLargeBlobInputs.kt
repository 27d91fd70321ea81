/*
 * Writes three largeBlob extension settings into a flat JSON object whose keys match the property
 * names.
 */
package passkey

import org.json.JSONObject

data class AuthenticationExtensionsLargeBlobInputs(
    val support: String,
    val read: Boolean,
    val write: String
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("support", support)
        put("read", read)
        put("write", write)
    }
}
