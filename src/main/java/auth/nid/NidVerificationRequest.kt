/*
 * Holds a phone number, device id and restoreViaBST flag, and renders them as JSON text.
 */
package auth.nid

import org.json.JSONObject

data class NidVerificationRequest(
    val phoneNumber: String,
    val deviceId: String,
    val restoreViaBST: Boolean
) {
    /**
     * Gives JSON instead of the data-class default, e.g. deviceId "d1", phoneNumber "123",
     * restoreViaBST true as three keys.
     */
    override fun toString(): String {
        return JSONObject()
            .put("deviceId", deviceId)
            .put("phoneNumber", phoneNumber)
            .put("restoreViaBST", restoreViaBST)
            .toString()
    }
}
