/*
 * Converts text to and from Base64 in two distinct formats. The string methods use the URL-safe
 * alphabet with no line breaks, while the file methods use the default alphabet with line
 * wrapping. Text always becomes UTF-8 bytes first, so each decoder restores what its matching
 * encoder wrote.
 */
package com.naver.nelo.sdk.android.buffer

import android.util.Base64
import android.util.Base64InputStream
import android.util.Base64OutputStream
import app.error.BaseException
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets

internal object Base64Codec {
    /**
     * Returns fallback when the file is missing or when reading or decoding fails; errors are
     * logged and not thrown.
     */
    fun decodeFromFile(srcFile: File, fallback: String?): String? {
        try {
            if (!srcFile.exists()) {
                return fallback
            }
            FileInputStream(srcFile).use { fis ->
                BufferedInputStream(fis).use { bis ->
                    Base64InputStream(
                        bis,
                        Base64.DEFAULT
                    ).use { base64InputStream ->
                        java.io.ByteArrayOutputStream().use { baos ->
                            val buffer = ByteArray(1024)
                            var bytesRead: Int
                            // Copies decoded bytes in 1024-byte chunks until end of stream, then
                            // builds the string once, so a multi-byte UTF-8 character split across
                            // chunks stays intact.
                            while (base64InputStream.read(buffer)
                                    .also { bytesRead = it } != -1
                            ) {
                                baos.write(buffer, 0, bytesRead)
                            }
                            return String(baos.toByteArray(), StandardCharsets.UTF_8)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogFacade.warn(CommonUtil.innerLogger, "decodeFromFile error", BaseException(e))
            return fallback
        }
    }


    fun decodeString(s: String): String {
        return String(decodeBytes(s), Charsets.UTF_8)
    }

    fun decodeBytes(input: String): ByteArray {
        // URL_SAFE puts - and _ in place of + and /, but padding stays, so encodeString("hi")
        // gives "aGk=".
        return Base64.decode(input, Base64.NO_WRAP or Base64.URL_SAFE)
    }

    fun encodeBytes(input: ByteArray): String {
        return Base64.encodeToString(input, Base64.NO_WRAP or Base64.URL_SAFE)
    }

    fun encodeString(s: String): String {
        return encodeBytes(s.toByteArray(StandardCharsets.UTF_8))
    }

    @Throws(BaseException::class)
    fun encodeToFile(originalString: String, destFile: File) {
        try {
            // createNewFile only makes an empty file when none exists, and FileOutputStream then
            // truncates any old content. Closing the Base64 stream through use writes the final
            // partial group and its padding.
            destFile.createNewFile()
            FileOutputStream(destFile).use { fileOutputStream ->
                Base64OutputStream(fileOutputStream, Base64.DEFAULT).use { base64OutputStream ->
                    base64OutputStream.write(originalString.toByteArray(StandardCharsets.UTF_8))
                }
            }
        } catch (e: Exception) {
            throw BaseException(e)
        }
    }
}
