/*
 * Describes one credential by type, id and transports, and converts it to a JSONObject for the
 * allow and exclude lists of the option classes.
 */
package passkey

import org.json.JSONArray
import org.json.JSONObject

data class PublicKeyDescriptor(
    val type: String,
    val id: String,
    val transports: List<String>
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("type", type)
            put("id", id)
            put("transports", JSONArray(transports))
        }
    }

    override fun toString(): String {
        return "NidPublicKeyCredentialDescriptor(type=$type, id=$id, transports=$transports)"
    }
}
