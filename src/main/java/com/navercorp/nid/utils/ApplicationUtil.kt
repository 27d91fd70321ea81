package com.navercorp.nid.utils

import android.content.Context
import android.os.Build
import com.navercorp.nid.login.NaverLoginSdk
import java.security.MessageDigest

/**
 * The app as the login server sees it: its User-Agent and its per-device application id.
 */
object ApplicationUtil {

    /** "<package>/<version> (Android <release>; <model>) NidLogin/<sdk version>" */
    @JvmStatic
    fun getUserAgent(context: Context?): String {
        val packageName = context?.packageName ?: ""
        val version = runCatching {
            context?.packageManager?.getPackageInfo(packageName, 0)?.versionName
        }.getOrNull() ?: ""
        return "$packageName/$version (Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) NidLogin/${NaverLoginSdk.version}"
    }

    /** A stable id of this app on this device: SHA-256 of the consumer key and the device id, in hex. */
    @JvmStatic
    fun getUniqueApplicationId(consumerKey: String?, deviceId: String?): String {
        val digest = MessageDigest.getInstance("SHA-256").digest("${consumerKey.orEmpty()}:${deviceId.orEmpty()}".toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
