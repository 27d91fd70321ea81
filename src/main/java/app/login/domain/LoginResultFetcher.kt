/*
 * Assembles signed parameter maps for five kinds of login and sends each one through the injected
 * LoginApi. The five kinds are ID and password, an identity-provider token, identity-provider data
 * taken from an intent or from repository storage, a passkey session key, and a stored account
 * token. Each public method fills a fresh map with shared device, locale, network, nonce and
 * timestamp fields from the private helpers. It then computes oauth_signature over params.query()
 * as the very last entry, so the signature covers every other field. byIdpIntent is the only
 * method that writes state: it stores the provider, user ID and access token in the repository so
 * that a later call with saveToPreference false can send them again.
 */
package app.login.domain

import android.content.Intent
import android.os.Build
import auth.user.CredentialState
import auth.user.LoginResult2
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.crypto.Encrypt
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidAceClient
import com.navercorp.nid.utils.NidNetworkUtil
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.Locale
import login.api.LoginApi
import login.entrypoint.NidLoginEntryPoint
import passkey.VerifyCredentialResult

/**
 * Builds signed login requests and fetches the login result from the server.
 */
class LoginResultFetcher(
    private val repository: LoginApi,
) {
    /**
     * Read once when the fetcher is built and sent as svc in every request, so a later change to
     * NaverLoginSdk.serviceCode is not seen by this instance.
     */
    private val serviceCode = NaverLoginSdk.serviceCode
    private val passkeyVersion = ApiVersion.PASSKEY.version

    /**
     * These are the strings the server receives as the version parameter. Every request built here
     * sends PASSKEY, which is 2.8, either directly or through passkeyVersion.
     */
    enum class ApiVersion(val version: String) {
        JSON("2.7"),
        PASSKEY("2.8"),
    }

    /**
     * Strips all whitespace from Build.MODEL and then URL-encodes it, so "Pixel 7 Pro" becomes
     * "Pixel7Pro". If encoding throws, "noname" is used instead.
     */
    private fun getDeviceModel(): String {
        val model = runCatching {
            URLEncoder.encode(
                String.format("%s", Build.MODEL).replace("\\s".toRegex(), ""),
                LoginDefine.ENCODE_MODE_URL
            )
        }.getOrDefault("noname")
        return model.replace(" ", "")
    }

    /**
     * Builds a 20-character nonce drawn with SecureRandom from the 61 list entries (both letter
     * cases and the digits 1 to 9), so each request carries a fresh oauth_nonce.
     */
    private fun generateNonce(): String = StringBuffer().also { sb ->
        val chars =
            ("A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f," +
            "g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9").split(",")
        val random = SecureRandom()
        repeat(20) { sb.append(chars[random.nextInt(chars.size)]) }
    }.toString()

    /**
     * Prefixes the release with "Android", removes whitespace and URL-encodes the result, so
     * release "14" gives "Android14". Any exception yields "noname".
     */
    private fun getOsVersion(): String = runCatching {
        URLEncoder.encode(
            String.format("Android%s", Build.VERSION.RELEASE).replace("\\s".toRegex(), ""),
            LoginDefine.ENCODE_MODE_URL
        )
    }.getOrDefault("noname")

    /**
     * Requests the login result with an ID and an encrypted password.
     */
    suspend fun byIdPassword2(
        id: String,
        password: String,
        credentialState: CredentialState,
        otp: String?,
        locale: String,
        statistics: LoginRequestReasonForStatistics?,
        checkAuth: Boolean,
        nvLong: Boolean,
        entryPoint: NidLoginEntryPoint,
    ): LoginResult2? {
        NidNelo.info(TAG, "byIdPassword()")

        // Only the encryption below uses the rid form of the ID; requestLogin receives the
        // unmodified id.
        val ridId = NaverAccount.getRidOfNaverEmail(id)
        // Won signs are replaced with a backslash before encryption
        val encryptedPassword = password
            .replace('\uFFE6', '\\')
            .replace('\u20A9', '\\')
        // The key name, rid, password, lowercased key type and salt from credentialState all go
        // in. Only the encrypted text of the result is sent, as encpw.
        val passwordPairVO = Encrypt().encrypt(
            credentialState.keyName,
            ridId,
            encryptedPassword,
            credentialState.keyType.lowercase(),
            credentialState.salt
        )

        // Keys are inserted in ascending order, and mutableMapOf keeps insertion order, so
        // params.query() sees them in that order. The same insertion order is kept in every method
        // here.
        val params = mutableMapOf<String, String?>()
        params["app_id"] =
            ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", NidAceClient.create())
        params.putIsNotNullOrEmpty("ca", "")
        params.putIsNotNullOrEmpty("cs", "")
        params["device"] = getDeviceModel()
        params.putIsNotNullOrEmpty("device_id", NidAceClient.create())
        params["encnm"] = credentialState.encryptedName
        params["encpw"] = passwordPairVO.encryptedStr
        // Locale is left out for any value starting with "ko": "ko_KR" sends nothing, while
        // "en_US" is sent as is.
        if (!locale.startsWith("ko")) params["locale"] = locale
        // With checkAuth true the mode is CHECK_AUTH_CHECK_XAUTH; otherwise
        // REQUEST_AUTH_CHECK_XAUTH is sent.
        params["mode"] = if (checkAuth) {
            XAuthRequestType.CHECK_AUTH_CHECK_XAUTH.value
        } else {
            XAuthRequestType.REQUEST_AUTH_CHECK_XAUTH.value
        }
        params["network"] = NidNetworkUtil.state()
        // This path sends nvlong as "on" only when nvLong is true, whereas the other four login
        // paths always send it.
        if (nvLong) params["nvlong"] = "on"
        params["oauth_consumer_key"] = "YOUR_CONSUMER_KEY"
        params["oauth_nonce"] = generateNonce()
        params["oauth_signature_method"] = "HMAC_SHA1"
        params["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        params["oauth_version"] = "1.0"
        params["os"] = getOsVersion()
        params.putIsNotNullOrEmpty("otp", otp)
        params["smart_LEVEL"] = "-1"
        params.putIsNotNullOrEmpty("statistics", statistics?.value)
        params["svc"] = serviceCode
        params["version"] = ApiVersion.PASSKEY.version
        // Signed last, over the query built from every entry above, with the consumer secret and
        // no token secret. A parameter added after this line would fall outside the signature.
        params["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(
            params.query(),
            "YOUR_CONSUMER_SECRET",
            null
        )

        // The payload comes from the caller's entry point, whereas both identity-provider paths
        // build their own from the provider type.
        val payload = entryPoint.toPayload()
        val loginResult = repository.requestLogin(id, payload, params)
        NidNelo.debug(
            TAG,
            """
            byIdPassword()
            loginResult: $loginResult
        """.trimIndent()
        )
        // Returned exactly as the repository gave it, null included.
        return loginResult
    }

    /**
     * Requests the login result with an identity provider's access token.
     */
    suspend fun byIdpAccessToken2(
        idpType: NidIDPType,
        idpId: String?,
        accessToken: String?,
        idToken: String,
        requestingUpdateUserInfo: Boolean,
        otp: String?,
    ): LoginResult2? {
        NidNelo.info(
            TAG,
            """
            byIdpAccessToken()
            idpType: $idpType
            requestingUpdateUserInfo: $requestingUpdateUserInfo
        """.trimIndent()
        )

        val params = mutableMapOf<String, String?>()

        // Unmapped provider types fall back to "undefined" for the entry point only; idp_cd below
        // still uses the enum name.
        val idpCd = when (idpType) {
            NidIDPType.GOOGLE -> "idp_google"
            NidIDPType.LINE -> "idp_line"
            NidIDPType.FACEBOOK -> "idp_facebook"
            else -> "undefined"
        }
        val entryPoint = NidLoginEntryPoint(idpCd)

        params["access_token"] = accessToken
        params["app_id"] =
            ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", NidAceClient.create())
        if (requestingUpdateUserInfo) params["change_status"] = "need_update"
        params["device"] = getDeviceModel()
        params.putIsNotNullOrEmpty("device_id", NidAceClient.create())
        params.putIsNotNullOrEmpty("id_token", idToken)
        // Sent as the lowercased enum name, so GOOGLE becomes "google".
        params["idp_cd"] = idpType.name.lowercase()
        params.putIsNotNullOrEmpty("idp_id", idpId)
        // Unlike the password and stored-token paths, locale here is always the device default,
        // and Korean locales are sent too.
        params["locale"] = Locale.getDefault().toString()
        params["mode"] = XAuthRequestType.REQUEST_IDP_XAUTH.value
        params["network"] = NidNetworkUtil.state()
        params["nvlong"] = "on"
        params["oauth_consumer_key"] = "YOUR_CONSUMER_KEY"
        params["oauth_nonce"] = generateNonce()
        params["oauth_signature_method"] = "HMAC_SHA1"
        params["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        params["oauth_version"] = "1.0"
        params["os"] = getOsVersion()
        params.putIsNotNullOrEmpty("otp", otp)
        params["smart_LEVEL"] = "-1"
        params["svc"] = serviceCode
        params["version"] = ApiVersion.PASSKEY.version

        params["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(
            params.query(),
            "YOUR_CONSUMER_SECRET",
            null
        )

        // Passes an empty string as the id argument, unlike byIdpIntent, which forwards its id.
        val loginResult = repository.requestLoginWithToken("", entryPoint.toPayload(), params)
        NidNelo.debug(
            TAG,
            """
            byIdpAccessToken()
            loginResult: $loginResult
        """.trimIndent()
        )
        return loginResult
    }

    /**
     * Requests the login result with identity provider data taken from [intent]
     * or, when [saveToPreference] is false, from the repository.
     */
    suspend fun byIdpIntent(
        id: String,
        saveToPreference: Boolean,
        intent: Intent?,
        requestingUpdateUserInfo: Boolean,
        otp: String?,
    ): LoginResult2? {
        NidNelo.info(
            TAG,
            """
            byIdpAccessToken()
            saveToPreference: $saveToPreference
            requestingUpdateUserInfo: $requestingUpdateUserInfo
        """.trimIndent()
        )

        val params = mutableMapOf<String, String?>()

        // With saveToPreference true, each value is read from the intent extras and written to the
        // repository. With false, the values last written are loaded back, so a false call sends
        // again what the last true call stored.
        val idpType = if (saveToPreference) {
            NidIDPType.from(intent?.getStringExtra("SNS_NAME"))
                .also { repository.saveLastTryIDProvider(it.toString()) }
        } else {
            repository.loadLastTryIDProvider()
        }
        val idpId = if (saveToPreference) {
            intent?.getStringExtra("SNS_ID").also { repository.saveLastTryUserId(it) }
        } else {
            repository.loadLastTryUserId()
        }
        // The token is URL-encoded as UTF-8 before it is used and saved. If encoding throws, the
        // error is logged and null is both sent and stored.
        val accessToken = if (saveToPreference) {
            runCatching { URLEncoder.encode(intent?.getStringExtra("SNS_TOKEN"), "UTF-8") }
                .onFailure { NidLog.e(TAG, "encoding failed, msg:${it.message}") }
                .getOrNull()
                .also { repository.saveLastTryAccessToken(it) }
        } else {
            repository.loadLastTryAccessToken()
        }
        // The ID token is never saved, so the reload branch has no stored ID token to send back.
        val idToken = if (saveToPreference) {
            intent?.getStringExtra("SNS_ID_TOKEN").orEmpty()
        } else {
            ""
        }

        // Entry-point codes here carry a model_ prefix, unlike in byIdpAccessToken2, and unmapped
        // types give "undefined".
        val idpCd = when (idpType) {
            NidIDPType.GOOGLE -> "model_idp_google"
            NidIDPType.LINE -> "model_idp_line"
            NidIDPType.FACEBOOK -> "model_idp_facebook"
            else -> "undefined"
        }
        val entryPoint = NidLoginEntryPoint(idpCd)

        params["access_token"] = accessToken
        params["app_id"] =
            ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", NidAceClient.create())
        if (requestingUpdateUserInfo) params["change_status"] = "need_update"
        params["device"] = getDeviceModel()
        params.putIsNotNullOrEmpty("device_id", NidAceClient.create())
        params.putIsNotNullOrEmpty("id_token", idToken)
        params["idp_cd"] = idpType.name.lowercase()
        params.putIsNotNullOrEmpty("idp_id", idpId)
        params["locale"] = Locale.getDefault().toString()
        params["mode"] = XAuthRequestType.REQUEST_IDP_XAUTH.value
        params["network"] = NidNetworkUtil.state()
        params["nvlong"] = "on"
        params["oauth_consumer_key"] = "YOUR_CONSUMER_KEY"
        params["oauth_nonce"] = generateNonce()
        params["oauth_signature_method"] = "HMAC_SHA1"
        params["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        params["oauth_version"] = "1.0"
        params["os"] = getOsVersion()
        params.putIsNotNullOrEmpty("otp", otp)
        params["smart_LEVEL"] = "-1"
        params["svc"] = serviceCode
        params["version"] = ApiVersion.PASSKEY.version

        params["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(
            params.query(),
            "YOUR_CONSUMER_SECRET",
            null
        )

        val loginResult = repository.requestLoginWithToken(id, entryPoint.toPayload(), params)
        NidNelo.debug(
            TAG,
            """
            byIdpAccessToken()
            loginResult: $loginResult
        """.trimIndent()
        )
        return loginResult
    }

    /**
     * Requests the login result with a verified passkey credential.
     */
    suspend fun byPasskey2(
        id: String,
        verifyCredentialResult: VerifyCredentialResult,
        entryPoint: NidLoginEntryPoint,
    ): LoginResult2? {
        NidNelo.info(
            TAG,
            """
            byPasskey()
            verifyCredentialResult: $verifyCredentialResult
            entryPoint: $entryPoint
        """.trimIndent()
        )

        val params = mutableMapOf<String, String?>()

        // The verified credential's result is sent as sessionKey. statistics is always the sso
        // reason, since this method takes no statistics argument.
        val sessionKey = verifyCredentialResult.result
        val statistics = LoginRequestReasonForStatistics.sso.value
        params["app_id"] =
            ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", NidAceClient.create())
        params["device"] = getDeviceModel()
        // device_id is assigned directly here rather than through putIsNotNullOrEmpty as in the
        // other paths.
        params["device_id"] = NidAceClient.create()
        params["locale"] = Locale.getDefault().toString()
        params["mode"] = XAuthRequestType.REQUEST_PASSKEY_AUTH_CHECK_XAUTH.value
        params["network"] = NidNetworkUtil.state()
        params["nvlong"] = "on"
        params["oauth_consumer_key"] = "YOUR_CONSUMER_KEY"
        params["oauth_nonce"] = generateNonce()
        params["oauth_signature_method"] = "HMAC_SHA1"
        params["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        params["oauth_version"] = "1.0"
        params["os"] = getOsVersion()
        params["sessionKey"] = sessionKey
        params["smart_LEVEL"] = "-1"
        params["statistics"] = statistics
        params["svc"] = serviceCode
        params["version"] = passkeyVersion
        // Signed with a null token secret, like the password and identity-provider paths.
        params["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(
            params.query(),
            "YOUR_CONSUMER_SECRET",
            null,
        )

        val loginResult = repository.requestLoginWithToken(id, entryPoint.toPayload(), params)
        NidNelo.debug(
            TAG,
            """
            byPasskey()
            loginResult: $loginResult
        """.trimIndent()
        )
        return loginResult
    }

    /**
     * Requests the login result with the stored token of the account [id].
     */
    suspend fun bySimpleLoginToken2(
        id: String,
        locale: String,
        statistics: LoginRequestReasonForStatistics?,
        entryPoint: NidLoginEntryPoint,
    ): LoginResult2? {
        NidNelo.info(
            TAG,
            """
            bySimpleLoginToken()
        """.trimIndent()
        )

        val params = mutableMapOf<String, String?>()

        // Both values are looked up by account ID. A null token leaves oauth_token null, and only
        // this path hands a token secret to the signer.
        val token = NidAccountManager.getToken(id)
        val tokenSecret = NidAccountManager.getTokenSecret(id)
        params["app_id"] =
            ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", NidAceClient.create())
        params["device"] = getDeviceModel()
        params.putIsNotNullOrEmpty("device_id", NidAceClient.create())
        if (!locale.startsWith("ko")) params["locale"] = locale
        params["mode"] = XAuthRequestType.REQUEST_XAUTH.value
        params["network"] = NidNetworkUtil.state()
        params["nvlong"] = "on"
        params["oauth_consumer_key"] = "YOUR_CONSUMER_KEY"
        params["oauth_nonce"] = generateNonce()
        params["oauth_signature_method"] = "HMAC_SHA1"
        params["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        // Percent-encodes the token in RFC 3986 style. For "a b*~", URLEncoder gives "a+b*%7E",
        // and the replacements turn that into "a%20b%2A~".
        params["oauth_token"] = token?.let {
            URLEncoder.encode(it, "UTF-8")
                .replace("+", "%20")
                .replace("*", "%2A")
                .replace("%7E", "~")
        }
        params["oauth_version"] = "1.0"
        params["os"] = getOsVersion()
        params["smart_LEVEL"] = "-1"
        params.putIsNotNullOrEmpty("statistics", statistics?.value)
        params["svc"] = serviceCode
        params["version"] = passkeyVersion
        // The stored token secret goes in as the third argument, where every other path passes
        // null.
        params["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(
            params.query(),
            "YOUR_CONSUMER_SECRET",
            tokenSecret
        )

        val loginResult = repository.requestLoginWithToken(id, entryPoint.toPayload(), params)
        NidNelo.debug(
            TAG,
            """
            bySimpleLoginToken()
            loginResult: $loginResult
        """.trimIndent()
        )
        return loginResult
    }

    companion object {
        /**
         * Tag used for every NidNelo and NidLog line written by this class.
         */
        const val TAG = "GetLoginResultAndToken"
    }
}
