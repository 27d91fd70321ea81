/*
 * Builds one JSON object from four extension inputs, nesting appId and largeBlob through their own
 * toJson output under same-named keys.
 */
package passkey

import org.json.JSONObject

data class AuthenticationExtensionsClientInputs(
    val credProps: Boolean,
    val appId: AppId,
    val largeBlob: AuthenticationExtensionsLargeBlobInputs,
    val uvm: Boolean
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("credProps", credProps)
        put("appId", appId.toJson())
        put("largeBlob", largeBlob.toJson())
        put("uvm", uvm)
    }
}
