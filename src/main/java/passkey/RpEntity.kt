/*
 * Holds the relying party's name and id and converts them to a JSONObject with the same keys.
 */
package passkey

import org.json.JSONObject

data class RpEntity(val name: String, val id: String) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("name", name)
            put("id", id)
        }
    }

    override fun toString(): String {
        return "NidPublicKeyCredentialRpEntity(name=$name, id=$id)"
    }
}
