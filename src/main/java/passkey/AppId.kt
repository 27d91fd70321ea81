/*
 * Serializes a single identifier string into a JSON object under the "id" key.
 */
package passkey

import org.json.JSONObject

data class AppId(
    val id: String
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
    }
}
