/*
 * Serialises a user's name, id and display name to a JSONObject.
 */
package passkey

import org.json.JSONObject

data class UserEntity(val name: String, val id: String, val displayName: String) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("name", name)
            put("id", id)
            put("displayName", displayName)
        }
    }

    override fun toString(): String {
        // name and displayName print as ***. id is read from a copy that changes only the other
        // two fields, so it prints unchanged.
        return "NidPublicKeyCredentialUserEntity(name='${"***"}', id='${copy(name = "***", displayName = "***").id}', displayName='${"***"}')"
    }
}
