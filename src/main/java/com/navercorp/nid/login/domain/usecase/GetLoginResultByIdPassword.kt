/*
 * Logs in with an ID and password through the repository's login call, with no OAuth nonce or
 * signature. It normalizes the ID, rewrites won-sign characters in the password, and RSA-encrypts
 * both. If encryption fails it returns null without a request. The encrypted fields go into a map
 * with fixed type, level and info values, plus device, service, OTP, version, locale, app_id and
 * network entries.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.crypto.Encrypt
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NidUserAgent

internal class GetLoginResultByIdPassword(private val repository: NidLoginRepository) {

    private val consumerKey = "YOUR_CONSUMER_KEY"

    suspend operator fun invoke(
        id: String,
        password: String,
        rsaKey: NidRSAKey,
        deviceId: String,
        otp: String?,
        locale: String,
        isAutoLogin: Boolean,
    ): NidLoginResult? {
        // The normalized ID is used only for encryption; the request below is keyed by the raw id.
        val checkedId = NaverAccount.getRidOfNaverEmail(id)

        // 패스워드 문자 '￦(U+FFE6)', '₩(U+20A9)' 를 '\\'로 변경
        val escapedPassword = password
            .replace('\uFFE6', '\\')
            .replace('\u20A9', '\\')

        // 비밀번호 암호화
        val encrypt = Encrypt()
        val encryptPasswordResult = encrypt.encrypt(
            rsaKey.sessionKey,
            checkedId,
            escapedPassword,
            rsaKey.n.lowercase(),
            rsaKey.e
        )

        if (encryptPasswordResult.returnCode != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
            // 암호화에 실패하면 요청을 보내지 않는다.
            return null
        }

        // do xauth login
        NidUserAgent.Factory.create()

        NidCookieManager.getInstance().getNidCookie(true)
        NidLoginEntryPoint("modal_normal").value()

        // encpw and encnm come from the encryption result and the RSA key. The other four entries
        // are fixed and are sent on every call.
        val params: MutableMap<String, String?> = mutableMapOf(
            "encpw" to encryptPasswordResult.encryptedStr,
            "encnm" to rsaKey.key,
            "enctp" to "2",
            "svctype" to "131072",
            "smart_LEVEL" to "-1",
            "requireinfo" to "url",
        )
        params.putIsNotNullOrEmpty("ca", "")
        params.putIsNotNullOrEmpty("cs", "")
        params.putIsNotNullOrEmpty("device_id", deviceId)
        params.putIsNotNullOrEmpty("svc", NaverLoginSdk.getServiceCode())
        params.putIsNotNullOrEmpty("otp", otp)
        val type: Type = Type.JSON
        params["version"] = type.version

        // nvlong is sent only when isAutoLogin is true.
        if (isAutoLogin) {
            params["nvlong"] = "on"
        }

        // Locales starting with "ko", such as "ko_KR", are omitted; any other locale is sent.
        if (!locale.startsWith("ko")) {
            params["locale"] = locale
        }

        params.putIsNotNullOrEmpty(
            "app_id",
            ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId)
        )
        params["network"] = NidNetworkUtil.state()

        // The raw id, not checkedId, is passed to the repository.
        return repository.login(id, params)
    }

    enum class Type {
        JSON;

        val version: String = "2.7"
    }

}
