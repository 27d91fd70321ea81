package crypto

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.Base64
import com.navercorp.android.mail.data.local.preference.migration.OldApplicationPreferences
import com.navercorp.android.mail.data.local.preference.migration.PreferenceStore
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Reads the account record that the old app stored encrypted under the bare account uuid:
 * Base64 of a 16-byte IV followed by the AES/CBC/PKCS5Padding cipher text, with the key derived
 * from this device's id and the package name. Throws when the value can't be decrypted.
 */
object CryptoHelper {
    private const val IV_LENGTH = 16

    fun decrypt(context: Context, value: String): String {
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(OldApplicationPreferences.TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(key(context), OldApplicationPreferences.ALGORITHM),
            IvParameterSpec(bytes, 0, IV_LENGTH),
        )
        val plain = cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH)
        return String(plain, PreferenceStore.CHARACTER_SET)
    }

    @SuppressLint("HardwareIds")
    private fun key(context: Context): ByteArray {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        return MessageDigest.getInstance("SHA-256")
            .digest((deviceId + context.packageName).toByteArray(PreferenceStore.CHARACTER_SET))
    }
}
