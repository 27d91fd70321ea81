/*
 * Asks the server to delete an OAuth token through a signed request. When the caller reports the
 * account as already removed, it first checks locally whether the request can be skipped; if so,
 * it returns an empty NidDeleteToken. Otherwise it fills a parameter map with app, device, network
 * and OAuth fields, plus a random 20-character nonce and a timestamp. It then signs the resulting
 * query with HMAC using the consumer secret and token secret, and hands the map to the repository.
 */
package com.navercorp.nid.login.domain.usecase

import android.content.pm.PackageManager
import android.os.Build
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidDeleteToken
import com.navercorp.nid.login.network.repository.percentEncode
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NidSystemInfo
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Random

internal class DeleteToken(
    private val repository: NidLoginRepository
) {
    private val consumerKey = "YOUR_CONSUMER_KEY"
    private val consumerSecret = "YOUR_CONSUMER_SECRET"

    enum class Type(val version: String) {
        JSON("2.7")
    }

    companion object {
        const val TAG = "DeleteToken"
    }

    suspend operator fun invoke(
        token: String,
        tokenSecret: String,
        deviceId: String,
        isAlreadyRemoveAccount: Boolean = false
    ): NidDeleteToken? {
        // With the default false, the local check is skipped and the request is always sent.
        if (isAlreadyRemoveAccount) {
            val context = NidAppContext.ctx
            val useAccountManager = NidAccountManager.getAuthenticatorPackageName(context)

            // 네이버 앱 버전이 475 미만이면 아래 조건과 관계없이 서버 요청을 진행
            var isOldNaverApp = false
            if (useAccountManager.equals("com.nhn.android.search", ignoreCase = true)) {
                // If the lookup throws, isOldNaverApp stays false and the skip check below still
                // runs; only NameNotFoundException is logged.
                try {
                    isOldNaverApp = context.packageManager
                        .getPackageInfo("com.nhn.android.search", 0).versionCode < 475
                } catch (exception: Throwable) {
                    if (exception is PackageManager.NameNotFoundException) {
                        NidLog.w("NidLoginLocalDataSource", exception)
                    }
                }
            }

            if (!isOldNaverApp) {
                val isDeletableCaller = AppUtil.getApplicationName(context) == useAccountManager
                // Any one of three conditions skips the request: SDK below 22,
                // isBatteryOptimization() returning false, or this app being the authenticator
                // package. For example, on SDK 21 the empty result is returned whatever the other
                // two conditions give.
                if (Build.VERSION.SDK_INT < 22 || !NidSystemInfo.isBatteryOptimization() || isDeletableCaller) {
                    // 서버 요청 없이 빈 결과를 반환
                    return NidDeleteToken(loginInfo = null, userInfo = null)
                }
            }
        }

        // Stays "noname" if encoding throws. Whitespace is stripped from the model first, so
        // "Pixel 7" is sent as "Pixel7".
        var device = "noname"
        try {
            val url = java.lang.String.format("%s", *arrayOf(Build.MODEL))
            device = URLEncoder.encode(url.replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        val parameters = mutableMapOf<String, String>()
        parameters.put("app_id", ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId))
        parameters.put("device", device.replace(" ", ""))
        parameters.putIsNotNullOrEmpty("device_id", deviceId)
        parameters.put("mode", "del_xauth")
        parameters.put("network", NidNetworkUtil.state())
        parameters.put("nvlong", "on")
        parameters.put("oauth_consumer_key", consumerKey)

        // The nonce is built from 20 characters, each drawn independently from the letters list by
        // java.util.Random.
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
        // The token is percent-encoded before signing, so the signature covers its encoded form.
        parameters.put("oauth_token", token.percentEncode())
        parameters.put("oauth_version", "1.0")
        parameters.put("smart_LEVEL", "-1")
        parameters.put("svc", NaverLoginSdk.serviceCode)
        parameters["version"] = Type.JSON.version
        // The signature is computed over every parameter put so far, so it has to be the last
        // entry; anything added after this line would not be signed.
        parameters.put("oauth_signature", NidHmac.loginHmacSignatureWithoutUrlEncoder(
            parameters.query(),
            consumerSecret,
            tokenSecret
        ))

        // The repository's result is returned as is, including null.
        return repository.deleteToken(parameters)
    }
}
