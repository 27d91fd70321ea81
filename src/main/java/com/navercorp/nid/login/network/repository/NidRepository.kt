package com.navercorp.nid.login.network.repository

import com.google.gson.JsonParseException
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import java.net.URLEncoder
import java.util.LinkedHashMap
import java.security.SecureRandom

/**
 * Nonce 문자열을 생성하는 함수
 *
 * @param length Nonce 생성 길이
 * @return return Nonce string
 */
fun getNonceString(length: Int): String {
    // Each character is drawn independently by SecureRandom from the 61 symbols split out below
    // (26 upper, 26 lower, digits 1 to 9). A length of 0 or less returns an empty string.
    val buffer = StringBuffer()
    val random = SecureRandom()
    val code = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9"
    val code_array = code.split(",")
    val codeSize = code_array.size

    for (i in 0 until length) {
        buffer.append(code_array[random.nextInt(codeSize)])
    }
    return buffer.toString()
}

/**
 * 문자열에 percent 인코딩을 적용하는 함수
 *
 * @return return percent 인코딩이 적용된 문자
 */
fun String.percentEncode(): String {
    // URLEncoder does form encoding, so its output is changed to plain percent-encoding: space
    // becomes %20, '*' becomes %2A and '~' stays literal. Example: "a b*~" gives "a%20b%2A~".
    var encode = URLEncoder.encode(this, "UTF-8")
    encode = encode.replace("+", "%20")
    encode = encode.replace("*", "%2A")
    encode = encode.replace("%7E", "~")

    return encode
}

/**
 * value가 null이 아니고 비어 있지 않을 경우에만 map에 셋팅해주는 함수
 *
 * @param key
 *            query param name.
 * @param value
 *            query param value.
 */
fun MutableMap<String, in String>.putIsNotNullOrEmpty(key: String, value: String?) {
    // Null or empty values leave the map unchanged, so an earlier entry for the key is kept.
    if (value != null && value.length != 0) {
        this[key] = value
    }
}


/**
 * LinkedHashMap to query string
 */
fun Map<String, String?>.query(): String {
    val query = StringBuilder("")
    for ((key, value) in this) {
        var resultValue = value ?: continue
        // '&' goes only between pairs, never first.
        if (query.isNotEmpty()) {
            query.append("&")
        }
        // Only the "locale" value is URL-encoded here. Other keys and values are appended as
        // given.
        if (key == "locale") {
            try {
                resultValue = URLEncoder.encode(resultValue, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                resultValue = ""
                e.printStackTrace()
            }
        }
        query.append(key).append("=").append(resultValue)
    }
    return query.toString()
}

/**
 * The SDK's repository of login-server calls (its calls are the extension functions beside it):
 * which answer format it asks for, whether the legacy login state is kept and announced, and how a
 * failed call becomes the result's status.
 */
class NidRepository {
    companion object {
        /** The answer format the server is asked for. */
        var responseType: ResponseFormat = ResponseFormat.JSON

        val type: ResponseFormat
            get() = responseType

        private var legacyEnabled: Boolean = true

        /** Whether a login also keeps the legacy login state (stored result, broadcasts). */
        fun isLegacyEnabled(): Boolean = legacyEnabled

        fun setLegacyEnabled(enabled: Boolean) {
            legacyEnabled = enabled
        }

        /** Whether a login announces itself to the app. */
        var isLoginSendBroadcast: Boolean = true

        private fun statOf(throwable: Throwable): ResponseData.ResponseDataStat = when (throwable) {
            is MalformedURLException -> ResponseData.ResponseDataStat.URL_ERROR
            is SSLException -> ResponseData.ResponseDataStat.NO_PEER_CERTIFICATE
            is SocketTimeoutException -> ResponseData.ResponseDataStat.CONNECTION_TIMEOUT
            is SocketException, is FileNotFoundException, is UnknownHostException -> ResponseData.ResponseDataStat.CONNECTION_FAIL
            else -> ResponseData.ResponseDataStat.EXCEPTION_FAIL
        }

        /** A call that failed: its status from the exception; an unreadable answer is a parsing failure. */
        fun setErrorResultCode(loginResult: LoginResult, throwable: Throwable) {
            if (throwable is JsonParseException) {
                loginResult.setLoginResultCode(LoginResult.LoginResultType.XML_PARSING_FAIL)
                loginResult.mLoginResultInfo.mResultText = throwable.message
                return
            }
            loginResult.setResultCode(statOf(throwable), throwable.message)
        }

        fun errorHandling(loginResult: LoginResult, throwable: Throwable) {
            NidLog.w("NidRepository", throwable)
            setErrorResultCode(loginResult, throwable)
        }

        fun setErrorStat(data: ResponseData, throwable: Throwable) {
            data.setResultCode(statOf(throwable), throwable.message)
        }
    }

    /** What a cookie refresh asks of its caller: whether the SSO key may be set, and setting it. */
    interface SsoKeyState {
        val isSsoKeyAvailable: Boolean

        fun callSetSsoTokenKey()
    }
}

/** The answer format under the name the repository's calls use. */
typealias Type = ResponseFormat
