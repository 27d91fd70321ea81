/*
 * Value object pairing an optional txId and message. toJsonObject copies both into an org.json
 * object, and a null field ends up absent there.
 */
package com.navercorp.nid.login.ure.domain.vo

import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject

@Keep
data class NidTrustedEnvironmentResponse(
    val txId: String? = null,
    val message: String? = null,
) {
    @Throws(JSONException::class)
    fun toJsonObject(): JSONObject =
        JSONObject()
            .put("txId", txId)
            .put("message", message)
}
