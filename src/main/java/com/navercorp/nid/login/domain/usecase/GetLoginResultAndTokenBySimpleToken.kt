/*
 * Logs an account in again using the OAuth token and token secret already stored for its ID, with
 * no password. It builds the same kind of device, OS, locale and OAuth parameter map as the
 * password flow, but with mode req_xauth and nvlong always on. It then signs the query string with
 * the consumer secret together with the stored token secret. The signed map is sent to the
 * repository's loginAndGetToken along with the simple-login entry point.
 */
package com.navercorp.nid.login.domain.usecase

import android.os.Build
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.network.repository.percentEncode
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.SecureRandom

internal class GetLoginResultAndTokenBySimpleToken(
    private val repository: NidLoginRepository,
) {

    private val consumerKey = "YOUR_CONSUMER_KEY"
    private val consumerSecret = "YOUR_CONSUMER_SECRET"

    suspend operator fun invoke(
        id: String,
        deviceId: String,
        locale: String,
        reasonForStatistics: LoginRequestReasonForStatistics?,
    ): NidLoginResult? {
        val uri = NidLoginEntryPoint("modal_simple_login").value()

        // Either stored value may be null. A null token leaves the oauth_token entry null in the
        // map, and a null secret is passed unchanged to the signer.
        val oauthToken = NidAccountManager.getToken(id)
        val oauthTokenSecret = NidAccountManager.getTokenSecret(id)

        var deviceName = "noname"
        try {
            deviceName = URLEncoder.encode(
                Regex("\\s").replace(String.format("%s", Build.MODEL), ""),
                LoginDefine.ENCODE_MODE_URL
            )
        } catch (ignore: UnsupportedEncodingException) {
            // ignore
        }

        var osVersion = "noname"
        try {
            osVersion = URLEncoder.encode(
                Regex("\\s").replace(String.format("Android%s", Build.VERSION.RELEASE), ""),
                LoginDefine.ENCODE_MODE_URL
            )
        } catch (ignore: UnsupportedEncodingException) {
            // no op
        }

        val type: Type = Type.JSON

        val params: MutableMap<String, String?> = mutableMapOf(
            "app_id" to ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId),
        )
        params["device"] = deviceName.replace(" ", "")
        // device_id here is the same deviceId used to derive app_id, not a separate client device
        // ID.
        params.putIsNotNullOrEmpty("device_id", deviceId)
        if (!locale.startsWith("ko")) {
            params["locale"] = locale
        }
        params["mode"] = "req_xauth"
        params["network"] = NidNetworkUtil.state()
        // nvlong is set on every call of this flow, whatever the caller wants.
        params["nvlong"] = "on"

        params["oauth_consumer_key"] = consumerKey
        val nonceSb = StringBuffer()
        val r = SecureRandom()
        val charSet =
            "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9"
                .split(",")
        var idx: Int
        for (i in 0..19) {
            idx = r.nextInt(charSet.size)
            // random 으로 가져온 index 의 문자를 추가
            nonceSb.append(charSet[idx])
        }
        val nonce = nonceSb.toString()
        params["oauth_nonce"] = nonce
        params["oauth_signature_method"] = "HMAC_SHA1"
        params["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        // The stored token is percent-encoded before it joins the signed query string.
        params["oauth_token"] = oauthToken?.let { percentEncode(it) }
        params["oauth_version"] = "1.0"
        params["os"] = osVersion
        params["smart_LEVEL"] = "-1"
        params.putIsNotNullOrEmpty("statistics", reasonForStatistics?.value)
        params["svc"] = NaverLoginSdk.getServiceCode()
        // The version comes from Type.JSON, which gives "2.7", the same value the password flow
        // writes as a literal.
        params["version"] = type.version
        val parameterString = query(params)
        // The stored token secret is the second signing key, so a token read for a different ID
        // would give a signature that does not match it.
        params["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(
            parameterString,
            consumerSecret,
            oauthTokenSecret
        )

        return repository.loginAndGetToken(id, uri, params)
    }

    /**
     * This enum has a single constant, JSON, which only carries the version string sent in the
     * request.
     */
    enum class Type {
        JSON;

        val version: String = "2.7"
    }

    companion object {
        const val TAG = "GetLoginResultAndTokenBySimpleToken"
    }

}
