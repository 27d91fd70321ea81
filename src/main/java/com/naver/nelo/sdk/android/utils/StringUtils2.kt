/*
 * Static helpers for strings and objects: null-or-empty checks with fallbacks, and
 * case-insensitive lookups of a key in NeloConstants' reserved, no-override and no-remove lists.
 * They also cover regex checks for word names and keys, MD5 hex digests, and conversion of a
 * Serializable object to and from a Base64 string. The methods keep no state. Hashing and
 * serialization failures are logged through CommonUtil.innerLogger and returned as an empty string
 * or null rather than thrown.
 */
package com.naver.nelo.sdk.android.utils

import android.text.TextUtils
import com.naver.nelo.sdk.android.buffer.Base64Codec
import app.cyvevik.NeloConstants
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object StringUtils2 {

    /**
     * The whole string must start with one or more ASCII letters, followed by letters, digits,
     * underscores or hyphens; "ab_1" matches, "1ab" does not.
     */
    private const val WORD_PATTERN: String = "[a-zA-Z]+[a-zA-Z0-9_-]*"
    /**
     * Unlike WORD_PATTERN, the first character may be a digit or underscore, and dots are allowed
     * after it; "user.id" matches, ".id" does not.
     */
    private const val KEY_PATTERN: String = "^[a-zA-Z0-9_]+[a-zA-Z0-9-_.]*$"

    /**
     * string form of the value, or defaultReturn when the value is null or its string is empty
     */
    @JvmStatic
    fun toStringOrDefault(value: Any?, defaultReturn: String): String {
        return if (value != null) defaultIfEmpty(value.toString(), defaultReturn) else defaultReturn
    }

    @JvmStatic
    fun defaultIfEmpty(s: String?, defaultReturn: String): String {
        // TextUtils.isEmpty is true only for null or length zero, so a blank " " is returned
        // unchanged; the !! cannot fail after that check.
        return if (TextUtils.isEmpty(s)) defaultReturn else s!!
    }

    @JvmStatic
    fun isProtectedForOverride(key: String): Boolean {
        // A key in RESERVED_KEYWORD is protected from both override and removal; only the second
        // list differs from isProtectedForRemoval.
        for (protectedProperty in NeloConstants.RESERVED_KEYWORD) {
            if (key.equals(protectedProperty, ignoreCase = true)) return true
        }
        for (s in NeloConstants.NOT_OVERRIDE) {
            if (key.equals(s, ignoreCase = true)) return true
        }
        return false
    }

    @JvmStatic
    fun isNullOrEmpty(sequence: CharSequence?): Boolean {
        return sequence == null || sequence.isEmpty()
    }

    @JvmStatic
    fun isNotNullOrEmpty(sequence: CharSequence?): Boolean {
        return !isNullOrEmpty(sequence)
    }

    @JvmStatic
    fun isProtectedForRemoval(key: String): Boolean {
        for (protectedProperty in NeloConstants.RESERVED_KEYWORD) {
            if (key.equals(protectedProperty, ignoreCase = true)) return true
        }
        for (s in NeloConstants.NOT_REMOVE) {
            if (key.equals(s, ignoreCase = true)) return true
        }
        return false
    }

    @JvmStatic
    fun isWordName(s: String?): Boolean {
        if (TextUtils.isEmpty(s)) return false
        val pattern = WORD_PATTERN.toPattern()
        return pattern.matcher(s!!).matches()
    }

    @JvmStatic
    fun isValidIdentifier(s: String?): Boolean {
        s ?: return false
        return KEY_PATTERN.toPattern().matcher(s).matches()
    }

    @JvmStatic
    fun md5Hex(s: String): String {
        try {
            val digest: MessageDigest = MessageDigest.getInstance("MD5")
            digest.update(s.toByteArray(charset = Charsets.UTF_8))
            val messageDigest: ByteArray = digest.digest()
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF maps a signed byte to 0..255, and the loop below pads it to
                // two digits: byte -1 gives "ff", and byte 10 gives "a" then "0a", so 16 digest
                // bytes give 32 characters.
                var h: StringBuilder = StringBuilder(Integer.toHexString(0xFF and aMessageDigest.toInt()))
                while (h.length < 2) h.insert(0, "0")
                hexString.append(h)
            }
            return hexString.toString()
        } catch (ex: NoSuchAlgorithmException) {
            CommonUtil.innerLogger.logThrowable("md5 error", ex)
        }
        // Reached only when MD5 is unavailable, so callers get an empty string instead of an
        // exception.
        return ""
    }

    fun base64ToObject(s: String?): Any? {
        if (TextUtils.isEmpty(s)) return null

        return try {
            val data: ByteArray = Base64Codec.decodeBytes(s!!)
            // The return inside use leaves the function with the object read, and both streams are
            // closed on the way out. Bad Base64, a class that cannot be loaded or any other
            // failure is logged and yields null.
            ByteArrayInputStream(data).use { bais ->
                ObjectInputStream(bais).use { ois ->
                    return ois.readObject()
                }
            }
        } catch (t: Throwable) {
            CommonUtil.innerLogger.logThrowable("base64String2Object error", t)
            null
        }
    }

    /**
     * object to base64 string
     */
    fun objectToBase64(value: Any?): String? {
        value ?: return null

        return try {
            ByteArrayOutputStream().use { baos ->
                ObjectOutputStream(baos).use { oos ->
                    oos.writeObject(value)
                    // This is Java serialization, so value must be Serializable; otherwise
                    // writeObject throws and the catch below returns null.
                    return Base64Codec.encodeBytes(baos.toByteArray())
                }
            }
        } catch (t: Throwable) {
            CommonUtil.innerLogger.logThrowable("object2Base64String error", t)
            null
        }
    }
}
