/*
 * Builds a client id from the MD5 hash of the device's ANDROID_ID. It returns fixed fallback
 * strings when there is no context or the hash comes back empty. It also maps an id to a bucket
 * from its first three characters.
 */
package com.navercorp.ntracker.ntrackersdk.util

import android.content.Context
import android.provider.Settings
import java.security.NoSuchAlgorithmException

object ClientIdProvider {
    private val TAG = ClientIdProvider::class.java.simpleName

    @Throws(NoSuchAlgorithmException::class)
    private fun readHashedAndroidId(context: Context): String {
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        return Md5Hasher.md5(androidId)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun getClientId(context: Context?): String {
        if (context == null) {
            return "INVALID-CLIENT-ID"
        }

        val id = readHashedAndroidId(context)
        if (id.isEmpty()) {
            return "CLIENT-ID_GENERATION-FAIL"
        }
        return id
    }

    // Bucket in 0..99 taken from the leading hex digits of the id.
    fun computeBucket(deviceId: String): Int {
        if (deviceId.isEmpty()) {
            // Int.MAX_VALUE falls outside 0..99 and marks an id that cannot be bucketed.
            return Int.MAX_VALUE
        }

        try {
            val clientIdReduced = deviceId.take(3)
            // Example: "a3f..." gives "a3f" = 2623 in hex, and 2623 % 100 = 23. The fallback ids
            // start with non-hex characters ("INV", "CLI"), so they throw NumberFormatException
            // and end at Int.MAX_VALUE.
            return clientIdReduced.toInt(16) % 100
        } catch (e: RuntimeException) {
        }

        return Int.MAX_VALUE
    }
}
