/*
 * Keeps one cached SharedPreferences that every save and load goes through. It starts as the plain
 * file, opened on first use, until switchPreferenceToAES succeeds and puts the encrypted file in
 * its place. migration() then copies plain entries into the encrypted file, so it has an effect
 * only after a successful switch. Loads fall back to their default on any exception, such as a
 * value of another type under the key; saves do not catch.
 */
package com.navercorp.nid.preference

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog

/**
 * The SDK's key-value store. It starts as a plain SharedPreferences file; switchPreferenceToAES
 * moves it to an AES-encrypted file (EncryptedSharedPreferences), and migration copies the plain
 * entries into the encrypted one. Where the encrypted file can't be made, the plain one stays.
 */
object NidPreferenceManager {

    private const val TAG = "NidPreferenceManager"
    private const val PREF_NAME = "NidPreference"
    private const val ENCRYPTED_PREF_NAME = "NidEncryptedPreference"

    /**
     * Volatile so a store set on one thread is seen by the others.
     */
    @Volatile
    private var preferences: SharedPreferences? = null

    @Volatile
    private var encrypted = false

    /**
     * Each call asks the context for the plain file; pref() caches the result.
     */
    private fun plain(): SharedPreferences = NidAppContext.getCtx().getSharedPreferences(PREF_NAME, MODE_PRIVATE)

    private fun pref(): SharedPreferences = preferences ?: plain().also { preferences = it }

    @JvmStatic
    fun switchPreferenceToAES() {
        // Creating the key or the file can throw; then the cached store stays as it was and the
        // failure is only logged.
        runCatching {
            val context = NidAppContext.getCtx()
            val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
            EncryptedSharedPreferences.create(
                context,
                ENCRYPTED_PREF_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        }.onSuccess {
            preferences = it
            encrypted = true
        }.onFailure {
            NidLog.w(TAG, it)
        }
    }

    /** When the store is encrypted, the plain entries it lacks are copied in and the plain file is emptied. */
    @JvmStatic
    fun migration() {
        if (!encrypted) return
        val target = pref()
        val source = plain()
        val editor = target.edit()
        // Example: plain holds a=1 and b="x", and encrypted already holds a=5. Then a keeps 5, b
        // is copied, and the plain file is cleared afterwards, a's 1 included.
        for ((key, value) in source.all) {
            if (target.contains(key)) continue
            // Only Int, Long, Float, Boolean and String values are copied; the plain file is
            // cleared afterwards in every case.
            when (value) {
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is String -> editor.putString(key, value)
            }
        }
        editor.apply()
        source.edit().clear().apply()
    }

    @JvmStatic
    fun isPreferencesEnabled(): Boolean = runCatching { pref().all; true }.getOrDefault(false)

    @JvmStatic
    fun save(key: String, value: Int) = pref().edit().putInt(key, value).apply()

    @JvmStatic
    fun save(key: String, value: Long) = pref().edit().putLong(key, value).apply()

    @JvmStatic
    fun save(key: String, value: Float) = pref().edit().putFloat(key, value).apply()

    @JvmStatic
    fun save(key: String, value: Boolean) = pref().edit().putBoolean(key, value).apply()

    @JvmStatic
    fun save(key: String, value: String?) = pref().edit().putString(key, value).apply()

    @JvmStatic
    fun load(key: String, defaultValue: Int): Int = runCatching { pref().getInt(key, defaultValue) }.getOrDefault(defaultValue)

    @JvmStatic
    fun load(key: String, defaultValue: Long): Long = runCatching { pref().getLong(key, defaultValue) }.getOrDefault(defaultValue)

    @JvmStatic
    fun load(key: String, defaultValue: Float): Float = runCatching { pref().getFloat(key, defaultValue) }.getOrDefault(defaultValue)

    @JvmStatic
    fun load(key: String, defaultValue: Boolean): Boolean = runCatching { pref().getBoolean(key, defaultValue) }.getOrDefault(defaultValue)

    @JvmStatic
    fun load(key: String, defaultValue: String?): String? = runCatching { pref().getString(key, defaultValue) }.getOrDefault(defaultValue)
}
