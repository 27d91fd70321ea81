/*
 * Builds the JSON payload that records where a login started. The one-argument constructor infers
 * the referrer type from the string: a valid URL is BROWSER, text that parses as a JSON object is
 * SCHEME, and anything else is NATIVE. THIRD_PARTY only comes from the two-argument constructor.
 * toPayload then writes the type name and the referrer under the type's paramName key.
 */
package login.entrypoint

import android.webkit.URLUtil
import com.navercorp.nid.utils.AppUtil
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

class NidLoginEntryPoint {
    private val type: ReferrerType
    /**
     * Changing referrer later does not re-infer type.
     */
    var referrer: String

    val entryPointName: String
        get() = "LoginEntryPoint"

    enum class ReferrerType(val typeName: String, val paramName: String) {
        BROWSER("browser", "callbackUrl"),
        NATIVE("native", "entry"),
        THIRD_PARTY("3rdparty", "clientId"),
        SCHEME("scheme", "entry")
    }

    constructor(referrer: String) {
        this.type = if (URLUtil.isValidUrl(referrer)) {
            ReferrerType.BROWSER
        } else {
            try {
                // Parsing only probes the text; a JSONException selects NATIVE.
                JSONObject(referrer)
                ReferrerType.SCHEME
            } catch (e: JSONException) {
                ReferrerType.NATIVE
            }
        }
        this.referrer = referrer
    }

    constructor(type: ReferrerType, referrer: String) {
        this.type = type
        this.referrer = referrer
    }

    fun toPayload(): String? {
        // Returns null when the AppUtil app check fails, so callers must handle a missing payload.
        if (!AppUtil.isNaverApp()) {
            return null
        }
        val payload = when (type) {
            // Yields, for example, {"type":"browser","callbackUrl":"https%3A%2F%2F..."}.
            ReferrerType.BROWSER ->
                JSONObject().put("type", type.typeName).put(type.paramName, URLEncoder.encode(referrer)).toString()

            ReferrerType.NATIVE ->
                JSONObject().put("type", type.typeName).put(type.paramName, referrer).toString()

            // A SCHEME referrer is already JSON, so it is returned unchanged.
            ReferrerType.SCHEME -> referrer

            ReferrerType.THIRD_PARTY -> {
                JSONObject().put("type", type.typeName).put(type.paramName, referrer).toString()
            }
        }
        return payload
    }

    override fun toString(): String {
        return "NidLoginEntryPoint(type=$type, referrer='$referrer')"
    }
}
