/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hex; leading zero digits are
 * dropped, so results can be shorter than 32 characters.
 */
package com.navercorp.ntracker.ntrackersdk.util

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class Md5Hasher {

    companion object {
        @Throws(NoSuchAlgorithmException::class)
        fun md5(input: String): String {
            val md = MessageDigest.getInstance("MD5")
            return BigInteger(1, md.digest(input.toByteArray())).toString(16)
        }
    }

}
