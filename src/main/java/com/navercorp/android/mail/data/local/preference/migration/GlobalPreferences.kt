/*
 * Reads the legacy "mailAppGlobalPreferences" store through PreferenceStore and copies its values
 * into AppPreferences. migrateTo maps the stored translation language to one of four locales,
 * copies the passcode flag and copies the encrypted passcode when present. It also copies a
 * positive stored version as the update history. The setters write passcode keys back to this
 * store, while setPendingVersion only keeps a value in memory.
 */
package com.navercorp.android.mail.data.local.preference.migration

import app.account.AppPreferences
import android.content.Context
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import app.inject.qualifier.QualifierMarker

@Singleton
class GlobalPreferences @Inject constructor(
    @param:QualifierMarker private val context: Context,
) : PreferenceStore(context, PREFERENCES_NAME) {

    companion object {
        private const val PREFERENCES_NAME = "mailAppGlobalPreferences"

        private const val KEY_CURRENT_VERSION = "keyCurrentVersion"

        private const val KEY_PASSCODE_ENABLED = "keyPasscodeEnabled"
        private const val KEY_ENCRYPTED_PASSCODE = "keyEncryptedPasscode"

        private const val KEY_LAST_TRANSLATION_DEST = "keyLastTranslationDest"
    }

    /**
     * Held in memory only: this code never writes it to the store or reads it back.
     */
    private var pendingVersion = 0

    private fun loadTranslationLocale(): Locale? {
        // The stored value is compared case-insensitively with each locale's language code. For
        // example, "KO" gives Locale.KOREA, while an unknown value or a missing key gives null.
        return get(KEY_LAST_TRANSLATION_DEST)?.let { value ->
            when {
                Locale.KOREA.language.equals(value, ignoreCase = true) -> Locale.KOREA
                Locale.US.language.equals(value, ignoreCase = true) -> Locale.US
                Locale.JAPAN.language.equals(value, ignoreCase = true) -> Locale.JAPAN
                Locale.CHINA.language.equals(value, ignoreCase = true) -> Locale.CHINA
                else -> null
            }
        }
    }

    fun migrateTo(appPreferences: AppPreferences) {
        loadTranslationLocale()?.let {
            appPreferences.lastTranslationDest = it
        }

        // Always assigned, so a missing key sets the flag to false.
        appPreferences.isPasswordEnabled = isPasscodeEnabled()

        // A missing passcode leaves the existing hash in AppPreferences unchanged.
        getEncryptedPasscode()?.let { passcode ->
            appPreferences.passwordHash = passcode
        }

        // The old app's last version becomes the update history the start reads, so its users get
        // the update guide; skipped when absent (a new install).
        getCurrentVersion().takeIf { it > 0 }?.let { version ->
            appPreferences.updateHistory = version
        }
    }

    fun getEncryptedPasscode() = get(KEY_ENCRYPTED_PASSCODE)
    fun getCurrentVersion(): Int = getInt(KEY_CURRENT_VERSION, 0)
    fun isPasscodeEnabled(): Boolean = getBoolean(KEY_PASSCODE_ENABLED, false)

    fun setPendingVersion(version: Int) {
        pendingVersion = version
    }

    fun setEncryptedPasscode(passcode: String?) {
        // A null passcode leaves the stored value as it was rather than clearing it.
        passcode?.let {
            putString(KEY_ENCRYPTED_PASSCODE, it)
        }
    }

    fun setPasscodeEnabled(enabled: Boolean) {
        putBoolean(KEY_PASSCODE_ENABLED, enabled)
    }
}
