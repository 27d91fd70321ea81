/*
 * Builds a verification request from the stored transaction token, the login id and the value
 * returned by removeCredentials. It signs and encrypts that request with the caller's token. It
 * then uploads the result through the session store, together with the login cookie and user
 * agent.
 */
package app.identity

import auth.nid.NidVerificationRequest
import auth.nid.NidVerificationRequestResult
import com.navercorp.nid.core.ext.toRequestBody
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.utils.NidUserAgent
import okhttp3.RequestBody
import org.json.JSONObject
import session.SessionStore

class RequestCryptoImpl(private val repository: SessionStore) :
    RequestCrypto {

    override suspend fun submit(
        loginId: String,
        idNo: String,
        token: String,
        encodedScheme: String,
        encodedHost: String
    ): NidVerificationRequestResult? {
        val header = NidCookieManager.getInstance().getNidCookie(true)
        val userAgent = NidUserAgent.create()
        val txId = repository.getToken()

        val encryptedIdNo = repository.removeCredentials(idNo)

        // 1) JSON 구성
        val jsonObject = NidVerificationRequest(txId, loginId, encryptedIdNo)
        val plainJson = jsonObject.toString()

        // 2) 서명 생성 (HMAC-SHA256)
        val signature = sign(plainJson, token)

        // 3) 암호화 (AES/GCM/NoPadding)
        val encrypted = encrypt(plainJson, token, signature)

        // 4) 최종 페이로드 조립: c=암호문, h=HMAC
        val payload = JSONObject()
        payload.put("c", encrypted)
        payload.put("h", signature)
        val requestBody: RequestBody = payload.toRequestBody()

        // Throws NullPointerException when no login cookie is available, before any upload takes
        // place.
        return repository.upload(header!!, userAgent, token, encodedScheme, encodedHost, requestBody)
    }
}
