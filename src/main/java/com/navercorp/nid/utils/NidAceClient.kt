/*
 * Builds a device identifier by MD5-hashing the ANDROID_ID setting and returning the digest as
 * hex. If the setting is null or empty, or hashing throws, it returns the fixed "00000000"
 * instead.
 */
package com.navercorp.nid.utils

import android.annotation.SuppressLint
import android.provider.Settings
import androidx.annotation.Keep
import com.navercorp.nid.NidAppContext
import java.math.BigInteger
import java.security.MessageDigest

@Keep
@Suppress("unused", "deprecation")
internal object NidAceClient {
    @SuppressLint("HardwareIds")
    fun create(): String {
        val context = NidAppContext.ctx
        val codeExceptionDefault = "00000000"
        val androidId = with(Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )) {
            if (this.isNullOrEmpty()) codeExceptionDefault
            else runCatching {
                val messageDigest = MessageDigest.getInstance("MD5")
                val bytes = this.toByteArray()
                messageDigest.update(bytes, 0, this.length)
                // The sign argument 1 makes the digest a positive number, and toString(16) drops
                // leading zeros, so the hex string can be shorter than 32 characters.
                BigInteger(1, messageDigest.digest()).let {
                    it.toString(16)
                }
            }.getOrElse { codeExceptionDefault }
        }
        return androidId
    }
}
