/*
 * Classifies which app started a login and, only inside the Naver app, turns that into a referrer
 * string.
 */
package com.navercorp.nid.login.referrer

import android.webkit.URLUtil
import com.navercorp.nid.utils.AppUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * 로그인 시도 App에 대한 추가 정보
 *
 */
class NidLoginEntryPoint {
    private var type: Type
    private var referrer: String
    val TAG = "LoginEntryPoint"

    enum class Type(val typeValue: String, val referrerKey: String) {
        BROWSER("browser", "callbackUrl"),
        NATIVE("native", "entry"),
        THIRD_PARTY("3rdparty", "clientId"),
        SCHEME("scheme", "entry"),
    }

    constructor(type: Type, referrer: String) {
        this.type = type
        this.referrer = referrer
    }

    constructor(referrer: String) {
        type = when {
            URLUtil.isValidUrl(referrer) -> Type.BROWSER
            isJson(referrer) -> Type.SCHEME
            else -> Type.NATIVE
        }
        this.referrer = referrer
    }

    private fun isJson(data: String): Boolean {
        return try {
            JSONObject(data)
            true
        } catch (exception: JSONException) {
            false
        }
    }

    /**
     * Outside the Naver app this is null; SCHEME returns the raw JSON, others wrap it, e.g.
     * THIRD_PARTY "abc" gives {"type":"3rdparty","clientId":"abc"}.
     */
    fun value(): String? {
        if (!AppUtil.isNaverApp()) return null

        return when (type) {
            Type.SCHEME -> referrer
            else -> JSONObject()
                .put("type", type.typeValue)
                .put(type.referrerKey, referrer)
                .toString()
        }
    }
}
