/*
 * Produces a Glide cache key from an image URI. For http or https URIs that carry non-empty mailSN
 * and contentSN parameters, the key keeps only the path before "?" plus mailSN, contentSN and
 * thumbnailType. The same attachment reached with other or reordered query parameters therefore
 * maps to one cache entry. Every other URI uses its full string. equals, hashCode and the
 * disk-cache digest all derive from that one string, which keeps memory and disk lookups
 * consistent.
 */
package com.navercorp.android.mail.ui.glide

import android.net.Uri
import com.bumptech.glide.load.Key
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest

class StringSignature(uri: Uri) : Key {
    private val signature: String

    init {
        // The scheme is compared in lower case, so "HTTPS" also matches; a URI with no scheme
        // falls to the else branch.
        when (uri.scheme?.lowercase()) {
            "http", "https" ->
                signature =
                    uri.getQueryParameter("mailSN")?.let { mailSN ->
                        if (mailSN.isNotEmpty()) {
                            uri.getQueryParameter("contentSN")?.let { contentSN ->
                                if (contentSN.isNotEmpty()) {
                                    String
                                        .format(
                                            "%s?mailSN=%s&contentSN=%s&thumbnailType=%s",
                                            uri.toString().substringBefore("?"),
                                            mailSN,
                                            contentSN,
                                            uri.getQueryParameter("thumbnailType")
                                        )
                                } else {
                                    uri.toString()
                                }
                            } ?: uri.toString()
                        } else {
                            uri.toString()
                        }
                    } ?: uri.toString()

            else ->
                signature = uri.toString()
        }
    }

    /**
     * Glide hashes these UTF-8 bytes into the disk cache file name, so two signatures with equal
     * strings share one file.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        try {
            messageDigest.update(
                signature.toByteArray(charset("UTF-8"))
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // The exact class is compared, so a subclass instance never equals a StringSignature even
        // when the strings match.
        if (other == null || StringSignature::class.java != other.javaClass) {
            return false
        }

        val that = other as StringSignature
        return signature == that.signature
    }

    override fun hashCode(): Int = signature.hashCode()

    override fun toString(): String = "StringSignature{signature='$signature'}"
}
