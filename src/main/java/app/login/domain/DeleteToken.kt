/*
 * Builds the signed request that deletes a simple-login token and sends it through the login API.
 * The invoke call may return early for an account already removed. Otherwise it gathers device,
 * nonce, time and service values into one ordered map, signs that map with the consumer secret and
 * the token's secret, adds the signature, and returns whatever the repository's deleteToken gives
 * back.
 */
package app.login.domain

import android.os.Build
import auth.user.NidDeleteToken
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.network.repository.percentEncode
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NidSystemInfo
import java.net.URLEncoder
import java.security.SecureRandom
import login.api.LoginApi

/**
 * Deletes a simple-login token on the server (mode del_xauth, signed with the token's secret)
 * through the login store's delete_token call.
 */
internal class DeleteToken(
    private val repository: LoginApi,
) {
    /**
     * The result is an empty NidDeleteToken (no login or user info) when the early path is taken,
     * else the server's answer, which may be null.
     */
    suspend operator fun invoke(
        token: String,
        tokenSecret: String,
        deviceId: String,
        isAlreadyRemoveAccount: Boolean = false,
    ): NidDeleteToken? {
        // An account already removed from the authenticator skips the server call, unless the
        // request is needed to reach the server (API 22+, battery optimization on, another
        // authenticator app).
        if (isAlreadyRemoveAccount) {
            val context = NidAppContext.ctx
            // True when the app's name equals the authenticator's package name; any one of the
            // three conditions below is enough to skip the server call.
            val isDeletableCaller =
                AppUtil.getApplicationName(context) == NidAccountManager.getAuthenticatorPackageName(context)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || !NidSystemInfo.isBatteryOptimization() || isDeletableCaller) {
                return NidDeleteToken(loginInfo = null, userInfo = null)
            }
        }
        // Whitespace is stripped from the model before URL encoding; if encoding throws, "noname"
        // is sent instead.
        val device = runCatching {
            URLEncoder.encode(Build.MODEL.replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        }.getOrDefault("noname")
        val random = SecureRandom()
        val letters = ("A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f," +
            "g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9").split(",")
        // Twenty characters, each drawn by SecureRandom from the split list, so each request
        // carries a fresh nonce.
        val nonce = (1..20).joinToString("") { letters[random.nextInt(letters.size)] }

        // Keys are put in alphabetical order and mutableMapOf keeps insertion order, so the signed
        // query and the sent map list them alike.
        val parameters = mutableMapOf<String, String>()
        parameters["app_id"] = ApplicationUtil.getUniqueApplicationId(CONSUMER_KEY, deviceId)
        parameters["device"] = device.replace(" ", "")
        parameters.putIsNotNullOrEmpty("device_id", deviceId)
        parameters["mode"] = "del_xauth"
        parameters["network"] = NidNetworkUtil.state()
        parameters["nvlong"] = "on"
        parameters["oauth_consumer_key"] = CONSUMER_KEY
        parameters["oauth_nonce"] = nonce
        parameters["oauth_signature_method"] = "HMAC_SHA1"
        parameters["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        // Encoded before signing, so the signature covers the encoded token.
        parameters["oauth_token"] = token.percentEncode()
        parameters["oauth_version"] = "1.0"
        parameters["smart_LEVEL"] = "-1"
        parameters["svc"] = NaverLoginSdk.serviceCode
        parameters["version"] = LoginResultFetcher.ApiVersion.JSON.version
        // Signs every parameter above (keys in alphabetical order) with the token's secret.
        parameters.putIsNotNullOrEmpty("oauth_signature", NidHmac.loginHmacSignatureWithoutUrlEncoder(
            parameters.query(),
            CONSUMER_SECRET,
            tokenSecret
        ))
        // oauth_signature was computed over the map before being added, so it never signs itself.
        return repository.deleteToken(parameters)
    }

    /**
     * The key feeds app_id and oauth_consumer_key; the secret is used only in signing.
     */
    companion object {
        private const val CONSUMER_KEY = "YOUR_CONSUMER_KEY"
        private const val CONSUMER_SECRET = "YOUR_CONSUMER_SECRET"
    }
}
