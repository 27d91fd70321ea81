/*
 * Builds a signed OAuth 1.0-style parameter map for a join request that carries an access token,
 * and sends it through the remote data source. It gathers the device ID, application ID, device
 * name, locale, network state, a random nonce, a corrected timestamp and an OS string into the
 * map. It signs the query string of all of these with HMAC and adds the signature last. The
 * server's response is returned unchanged.
 */
package oauth.join

import android.os.Build
import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NetworkState
import domain.OAuthJoinRepository
import remote.AuthRemoteDataSource
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.SecureRandom

internal class OAuthJoinXauthRepository(private val remote: AuthRemoteDataSource) : OAuthJoinRepository {

    /**
     * Computed once per repository instance. Build.MODEL has all whitespace removed and is then
     * URL-encoded, so "Pixel 7" becomes "Pixel7". If the encoding is unsupported, the value falls
     * back to "noname".
     */
    private val deviceName = try { URLEncoder.encode(String.format("%s", Build.MODEL).replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL) } catch (e: UnsupportedEncodingException) { "noname" }

    override suspend fun joinWithAccessToken(accessToken: String): NidWebBrowserOAuthResponse {
        val context = NidAppContext.ctx
        val localId = DeviceUtil.getUniqueDeviceIdAceClient(context)
        val appId = ApplicationUtil.getUniqueApplicationId("YOUR_OAUTH_CONSUMER_KEY", localId)
        val device = deviceName.replace(" ", "")
        val locale = DeviceUtil.getLocale(context)
        val network = NetworkState.getNetworkState(context)
        val strBuilder = StringBuffer()
        val rand = SecureRandom()
        // 20-character nonce drawn from the alphabet below
        val list = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
        // The alphabet has 61 symbols (A–Z, a–z and 1–9), so nextInt returns an index from 0 to
        // 60.
        for (i in 0 until 20) { strBuilder.append(list[rand.nextInt(list.size)]) }
        val nonce = strBuilder.toString()
        val timestamp = DeviceUtil.getCorrectedTimeStamp(context)
        // Whitespace is stripped from the OS string before encoding, so release "14" gives
        // "Android14". The fallback is "noname".
        val os = try { URLEncoder.encode(String.format("Android%s", Build.VERSION.RELEASE).replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL) } catch (e: UnsupportedEncodingException) { "noname" }

        // mutableMapOf keeps insertion order, and the keys below are added in ascending order, so
        // iterating the map visits them sorted.
        val kvps = mutableMapOf<String, String>()

        kvps["access_token"] = accessToken
        kvps["app_id"] = appId
        kvps["device"] = device
        kvps["device_id"] = localId
        kvps["locale"] = locale
        kvps["mode"] = "req_join_xauth"
        kvps["network"] = network
        kvps["nvlong"] = "on"
        kvps["oauth_consumer_key"] = "YOUR_OAUTH_CONSUMER_KEY"
        kvps["oauth_nonce"] = nonce
        kvps["oauth_signature_method"] = "HMAC_SHA1"
        kvps["oauth_timestamp"] = timestamp
        kvps["oauth_version"] = "1.0"
        kvps["os"] = os
        kvps["smart_LEVEL"] = "-1"
        kvps["statistics"] = "post_join"
        kvps["svc"] = LoginDefine.SVC
        kvps["version"] = "2.7"

        // The query string is built before oauth_signature exists. The signature therefore covers
        // every other parameter but not itself, which is why the signature must be added only
        // after this step.
        val urlString = kvps.query()
        val signature = NidHmac.loginHmacSignatureWithoutUrlEncoder(urlString, "YOUR_OAUTH_CONSUMER_SECRET", null)

        // Adding the signature to the same map means the request carries every signed parameter
        // plus the signature itself.
        kvps["oauth_signature"] = signature

        return remote.joinXauth(kvps)
    }
}
