/*
 * Logs in with an ID and password, first RSA-encrypting the password, then building an OAuth
 * 1.0-style signed parameter map and passing it to the repository's loginAndGetToken. Before
 * encryption the ID is normalized and the won-sign characters in the password are rewritten. If
 * encryption fails, the call returns null and no request is made. Device, OS, locale, network and
 * statistics values are added, followed by a 20-character nonce and a timestamp. The signature is
 * computed last, over the query string of all other entries, so any entry added after it is not
 * covered.
 */
package com.navercorp.nid.login.domain.usecase

import android.os.Build
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.crypto.Encrypt
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.SecureRandom

internal class GetLoginResultAndTokenByIdPassword(private val repository: NidLoginRepository) {

    private val consumerKey = "YOUR_CONSUMER_KEY"
    private val consumerSecret = "YOUR_CONSUMER_SECRET"

    suspend operator fun invoke(
        id: String,
        password: String,
        rsaKey: NidRSAKey,
        deviceId: String,
        aceClientDeviceId: String?,
        otp: String?,
        locale: String,
        reasonForStatistics: LoginRequestReasonForStatistics?,
        isOnlyAuthCheck: Boolean,
        isStayedSigningIn: Boolean,
    ): NidLoginResult? {
        // 아이디 입력창에 naver 이메일이 존재하면, 항상 아이디를 형식에 맞게 전환한다.
        val checkedId = NaverAccount.getRidOfNaverEmail(id)
        // 패스워드 문자 '￦(U+FFE6)', '₩(U+20A9)' 를 '\\'로 변경
        val escapedPassword = password
            .replace('\uFFE6', '\\')
            .replace('\u20A9', '\\')

        // A new Encrypt is made per call. The modulus n is lowercased before use, while e and the
        // session key are passed as stored.
        val encrypt = Encrypt()
        // 비밀번호 암호화
        val encryptPasswordResult = encrypt.encrypt(
            rsaKey.sessionKey,
            checkedId,
            escapedPassword,
            rsaKey.n.lowercase(),
            rsaKey.e
        )

        // Any return code other than ENCRYPT_SUCCESS makes the method return null, so for callers
        // null means nothing was sent to the server.
        if (encryptPasswordResult.returnCode != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
            // 암호화에 실패하면 요청을 보내지 않는다.
            return null
        }

        // do xauth login
        val uri = NidLoginEntryPoint("modal_normal").value()
        var deviceName = "noname"
        // All whitespace is removed from the model name before URL-encoding, so "Pixel 7" becomes
        // "Pixel7". If encoding throws, "noname" is kept.
        try {
            deviceName = URLEncoder.encode(
                Regex("\\s").replace(String.format("%s", Build.MODEL), ""),
                LoginDefine.ENCODE_MODE_URL
            )
        } catch (ignore: UnsupportedEncodingException) {
        }

        // A plain authentication check uses check_ac_xauth; every other call uses req_ac_xauth.
        val mode = if (isOnlyAuthCheck) "check_ac_xauth" else "req_ac_xauth"

        var osVersion = "noname"
        try {
            // "Android" is prefixed to the release and whitespace is removed, so release "14"
            // gives "Android14". The fallback "noname" is kept if encoding throws.
            osVersion = URLEncoder.encode(
                Regex("\\s").replace(String.format("Android%s", Build.VERSION.RELEASE), ""),
                LoginDefine.ENCODE_MODE_URL
            )
        } catch (ignore: UnsupportedEncodingException) {
            // no op
        }

        val params: MutableMap<String, String?> = mutableMapOf(
            "app_id" to ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId),
        )
        params.putIsNotNullOrEmpty("ca", "")
        params.putIsNotNullOrEmpty("cs", "")
        params["device"] = deviceName.replace(" ", "")
        params.putIsNotNullOrEmpty("device_id", aceClientDeviceId)
        params["encnm"] = rsaKey.key
        params["encpw"] = encryptPasswordResult.encryptedStr
        // Locales starting with "ko" are left out, so "ko_KR" sends no locale entry while "en_US"
        // is sent.
        if (!locale.startsWith("ko")) {
            params["locale"] = locale
        }
        params["mode"] = mode
        params["network"] = NidNetworkUtil.state()
        // nvlong is set only when the user chose to stay signed in; otherwise the key is absent.
        if (isStayedSigningIn) {
            params["nvlong"] = "on"
        }
        params["oauth_consumer_key"] = consumerKey
        val nonceSb = StringBuffer()
        val r = SecureRandom()
        // The nonce alphabet has 61 letters and digits. Each of the 20 positions is drawn
        // independently with SecureRandom, so every call gets a fresh nonce.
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
        params["oauth_version"] = "1.0"
        params["os"] = osVersion
        params.putIsNotNullOrEmpty("otp", otp)
        params["smart_LEVEL"] = "-1"
        params.putIsNotNullOrEmpty("statistics", reasonForStatistics?.value)
        params["svc"] = NaverLoginSdk.getServiceCode()
        params["version"] = "2.7"
        // The query string is built before oauth_signature is put, so the signature covers every
        // other entry. This flow passes null as the token secret, so only the consumer secret
        // signs.
        val parameterString = query(params)
        params["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(
            parameterString,
            consumerSecret,
            null
        )

        // The ID goes to the repository as the caller gave it; only the encryption step used the
        // normalized checkedId.
        return repository.loginAndGetToken(id, uri, params)
    }

}
