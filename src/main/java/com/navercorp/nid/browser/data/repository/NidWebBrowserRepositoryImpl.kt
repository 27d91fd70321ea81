/*
 * Builds the signed parameter set for the browser login request and passes it to the data source.
 * The ordered map holds the device model, OS release, locale, network state, device and
 * application ids, a fresh random nonce and a corrected timestamp. An HMAC over that map's query
 * form is then added as oauth_signature. The device name is worked out once per instance, and
 * every other value is recomputed on each call.
 */
package com.navercorp.nid.browser.data.repository

import android.content.Context
import android.os.Build
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.browser.data.remote.NidWebBrowserDataSource
import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import com.navercorp.nid.browser.domain.respository.NidWebBrowserRepository
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NetworkState
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.SecureRandom

class NidWebBrowserRepositoryImpl(
    remote: NidWebBrowserDataSource
) : NidWebBrowserRepository {
    private val dataSource = remote
    /**
     * Whitespace is stripped from the model, so "Pixel 7" becomes "Pixel7", and the result is
     * URL-encoded. An encoding failure falls back to "noname".
     */
    private val deviceName = let {
        try {
            val deviceName = "${Build.MODEL}".replace("\\s".toRegex(), "")
            URLEncoder.encode(deviceName, LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
            "noname"
        }
    }

    override suspend fun getLoginResult(loginToken: String): NidWebBrowserOAuthResponse? {
        val context: Context = NidAppContext.ctx
        val uniqueDeviceIdAceClient = DeviceUtil.getUniqueDeviceIdAceClient(context)
        val uniqueApplicationId =
            ApplicationUtil.getUniqueApplicationId("YOUR_OAUTH_CONSUMER_KEY", uniqueDeviceIdAceClient)
        val device = deviceName.replace(" ", "")
        val locale = DeviceUtil.getLocale(context)
        val network = NetworkState.getNetworkState(context)

        // Builds a 20-character nonce. Each character is drawn with SecureRandom from the 61 list
        // entries (letters plus digits 1 to 9), so every call sends a new oauth_nonce.
        val rand = StringBuffer()
        val possibleChars = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
        val random = SecureRandom()
        for (i in 0..19) {
            rand.append(possibleChars[random.nextInt(possibleChars.size)])
        }
        val nonce = rand.toString()

        val correctedTimeStamp = DeviceUtil.getCorrectedTimeStamp(context)
        // Uses the same whitespace stripping and encoding as the device name, so release "14"
        // gives "Android14".
        val os = try {
            val os = String.format("Android%s", Build.VERSION.RELEASE)
            URLEncoder.encode(os.replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
            "noname"
        }

        // A linked map keeps the entries in the order written here. oauth_signature is added only
        // after map.query() has been built from these entries.
        val map = linkedMapOf<String, String>(
            "access_token" to loginToken,
            "app_id" to uniqueApplicationId,
            "device" to device,
            "device_id" to uniqueDeviceIdAceClient,
            "locale" to locale,
            "mode" to "req_join_xauth",
            "network" to network,
            "nvlong" to "on",
            "oauth_consumer_key" to "YOUR_OAUTH_CONSUMER_KEY",
            "oauth_nonce" to nonce,
            "oauth_signature_method" to "HMAC_SHA1",
            "oauth_timestamp" to correctedTimeStamp,
            "oauth_version" to "1.0",
            "os" to os,
            "smart_LEVEL" to "-1",
            "statistics" to "post_join",
            "svc" to LoginDefine.SVC,
            "version" to "2.7",
        )
        // The signature covers all parameters added above
        map["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(
            map.query(),
            "YOUR_OAUTH_CONSUMER_SECRET",
            null,
        )!!
        // If the signature helper returns null, the !! above throws before this call. The result
        // is null when the data source gets no response or a non-success status.
        return dataSource.getLoginResult(map)
    }

}
