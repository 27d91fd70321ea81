/*
 * Logs in through an external identity provider by sending the provider's access token to the
 * server and returning the login result. When saveToPreference is true, provider type, provider
 * user id and access token come from the Intent extras, and each is saved to the repository as it
 * is read. When it is false, they are loaded from what an earlier call saved, so a replay depends
 * on a prior call with saveToPreference true. The values then feed a parameter map that is signed
 * with HMAC. That map is passed to loginAndGetToken along with a referrer built from the provider.
 */
package com.navercorp.nid.login.domain.usecase

import android.content.Intent
import android.os.Build
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Random

internal class GetLoginResultAndTokenByIDPAccessToken(
    private val repository: NidLoginRepository
) {
    private val consumerKey = "YOUR_CONSUMER_KEY"
    private val consumerSecret = "YOUR_CONSUMER_SECRET"

    enum class Type(val version: String) {
        JSON("2.7")
    }

    companion object {
        const val TAG = "GetLoginResultAndTokenByIDPAccessToken"
    }

    /**
     * @return 로그인 결과
     */
    suspend operator fun invoke(
        id: String,
        saveToPreference: Boolean,
        requestingUpdateUserInfo: Boolean,
        data: Intent?,
        otp: String?,
        deviceId: String,
        locale: String
    ): NidLoginResult? {
        val idp: NidIDPType =
            if (saveToPreference) {
                // The provider's string form is saved so that loadLastTryIDProvider can restore it
                // on a replay.
                NidIDPType.from(data?.getStringExtra("SNS_NAME")).also {
                    repository.saveLastTryIDProvider(it.toString())
                }
            } else {
                repository.loadLastTryIDProvider()
            }
        val idpId = if (saveToPreference) {
            data?.getStringExtra("SNS_ID").also {
                repository.saveLastTryUserId(it)
            }
        } else {
            repository.loadLastTryUserId()
        }
        // If encoding throws, the error is logged and null is both saved and used, so the request
        // then carries a null access_token.
        val idpAccessToken = if (saveToPreference) {
            runCatching {
                URLEncoder.encode(
                    data?.getStringExtra("SNS_TOKEN"),
                    "UTF-8"
                )
            }.onFailure { exception ->
                NidLog.e(TAG, "encoding failed, msg:${exception.message}")
            }.getOrNull().also {
                repository.saveLastTryAccessToken(it)
            }
        } else {
            repository.loadLastTryAccessToken()
        }
        // The id token is never saved, so on a replay it is always the empty string.
        val idpIdToken = if (saveToPreference) {
            data?.getStringExtra("SNS_ID_TOKEN").orEmpty()
        } else {
            ""
        }

        NidCookieManager.getInstance().getNidCookie(true)

        // Only these three providers get their own value; any other gives "undefined", which goes
        // into NidLoginEntryPoint and is sent as the referrer.
        val otype = when (idp) {
            NidIDPType.GOOGLE -> "model_idp_google"
            NidIDPType.LINE -> "model_idp_line"
            NidIDPType.FACEBOOK -> "model_idp_facebook"
            else -> "undefined"
        }

        val referrer = NidLoginEntryPoint(otype).value()

        var device = "noname"
        try {
            val url = java.lang.String.format("%s", *arrayOf(Build.MODEL))
            device = URLEncoder.encode(url.replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        // Built like device: "Android" plus the release with whitespace removed, so release "14"
        // gives "Android14"; it stays "noname" if encoding throws.
        var os = "noname"
        try {
            val androidVersion = java.lang.String
                .format("Android%s", *arrayOf<Any>(Build.VERSION.RELEASE))
            os = URLEncoder.encode(androidVersion.replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        val parameters = mutableMapOf<String, String>()
        // access token 이 null 이어도 그대로 넣는다
        (parameters as MutableMap<String, String?>).put("access_token", idpAccessToken)
        parameters.put("app_id", ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId))

        // Only added when an update of user info is requested; otherwise the key is absent.
        if (requestingUpdateUserInfo) {
            parameters.put("change_status", "need_update")
        }

        parameters.put("device", device.replace(" ", ""))
        parameters.putIsNotNullOrEmpty("device_id", deviceId)
        parameters.putIsNotNullOrEmpty("id_token", idpIdToken)
        // The enum name in lower case, so GOOGLE becomes "google".
        parameters.put("idp_cd", idp.name.lowercase())
        parameters.putIsNotNullOrEmpty("idp_id", idpId)
        parameters.put("locale", locale)
        parameters.put("mode", "req_sns_xauth")
        parameters.put("network", NidNetworkUtil.state())
        parameters.put("nvlong", "on")
        parameters.put("oauth_consumer_key", consumerKey)

        val nonce = StringBuffer()
        val rnd = Random()
        val letters = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9"
            .split(",")
        for (i in 0 until 20) {
            nonce.append(letters[rnd.nextInt(letters.size)])
        }

        parameters.put("oauth_nonce", nonce.toString())
        parameters.put("oauth_signature_method", "HMAC_SHA1")
        parameters.put("oauth_timestamp", DeviceUtil.getCorrectedTimeStamp())
        parameters.put("oauth_version", "1.0")
        parameters.put("os", os)
        parameters.putIsNotNullOrEmpty("otp", otp)
        parameters.put("smart_LEVEL", "-1")
        parameters.put("svc", NaverLoginSdk.serviceCode)
        parameters.put("version", Type.JSON.version)
        // Unlike DeleteToken, the token secret argument is null. The signature covers all
        // parameters put so far, so it stays the last entry.
        parameters.put(
            "oauth_signature",
            NidHmac.loginHmacSignatureWithoutUrlEncoder(
                parameters.query(),
                consumerSecret,
                null
            )
        )
        // The caller's id, not the provider id, goes as userInputId, and the referrer goes as the
        // entry point.
        return repository.loginAndGetToken(id, referrer, parameters)
    }
}
