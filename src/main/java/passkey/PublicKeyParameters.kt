/*
 * Pairs a credential type with a numeric algorithm id and converts the pair to a JSONObject.
 */
package passkey

import org.json.JSONObject

data class PublicKeyParameters(
    val type: String,
    val alg: Long
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("type", type)
        put("alg", alg)
    }

    override fun toString(): String {
        return "NidPublicKeyCredentialParameters(type=$type, alg=$alg)"
    }
}
