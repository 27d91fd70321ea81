/*
 * Reads the legacy preference file named after the app's package and moves its last account into
 * AppPreferences. At construction it reads the last account id and, if one exists, loads that
 * account's record. The record is either plain JSON under "<id>.prefence_account" or, when that
 * key is absent, an encrypted value under the id itself, decrypted with CryptoHelper before
 * decoding. Any failure is logged and leaves the account null. migrateTo then copies the id, the
 * converted account data and the notification-alert flag.
 */
package com.navercorp.android.mail.data.local.preference.migration

import app.account.AccountData
import app.account.AppPreferences
import android.content.Context
import com.navercorp.android.mail.util.MailLogger
import crypto.CryptoHelper
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import app.inject.qualifier.QualifierMarker

@Singleton
class OldApplicationPreferences @Inject constructor(
    @param:QualifierMarker private val context: Context,
) : PreferenceStore(context, context.applicationContext.packageName) {

    companion object {
        private val TAG = OldApplicationPreferences::class.java.simpleName

        private const val KEY_DONE_NEW_NOTIFICATION_ALERT = "profileVipChangeNotiType"

        private const val KEY_LAST_UUID = "preference_account_id"
        private const val KEY_ACCOUNT_SUFFIX = ".prefence_account"

        const val ALGORITHM = "AES"
        const val TRANSFORMATION = "$ALGORITHM/CBC/PKCS5Padding"

        /**
         * Both builders ignore unknown keys, so extra fields in a stored record do not fail
         * decoding.
         */
        private fun JsonBuilder.configureJsonPlain() {
            ignoreUnknownKeys = true
        }

        private fun JsonBuilder.configureJsonUuid() {
            ignoreUnknownKeys = true
        }
    }

    /**
     * Property initializers run top to bottom, so uuid must be set before account reads it.
     * Swapping the two lines would always load a null account.
     */
    private var uuid: String? = get(KEY_LAST_UUID, null)
    /**
     * Loaded once at construction, so later changes to the file are not seen by migrateTo.
     */
    private var account: OldAccount? = uuid?.let { loadAccount(it) }
    private fun loadAccount(uuid: String): OldAccount? {
        val plainKey = uuid + KEY_ACCOUNT_SUFFIX
        var loaded: OldAccount? = null
        // The plain key wins, and the encrypted entry is consulted only when it is absent. For id
        // "abc", "abc.prefence_account" is checked first and "abc" only as a fallback.
        if (contains(plainKey)) {
            get(plainKey)?.let { value ->
                try {
                    val json = Json {
                        configureJsonPlain()
                    }
                    loaded = json.decodeFromString<OldAccount>(value)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    MailLogger.reportWithThrowable(
                        TAG,
                        // Only the exception's type: a decode error's message quotes the stored JSON.
                        "OldApplicationPreferences.loadAccount, plainKey decode failed: ${ex.javaClass.simpleName}",
                        null,
                    )
                }
            }
        } else {
            if (contains(uuid)) {
                get(uuid)?.let { value ->
                    try {
                        val json = Json {
                            configureJsonUuid()
                        }
                        // A decryption failure is caught by the same handler as a decoding
                        // failure.
                        val data = CryptoHelper.decrypt(context, value)
                        loaded = json.decodeFromString<OldAccount>(data)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        MailLogger.reportWithThrowable(
                            TAG,
                            // Only the exception's type: a decode error's message quotes the stored JSON.
                            "OldApplicationPreferences.loadAccount, uuid decode failed: ${ex.javaClass.simpleName}",
                            null,
                        )
                    }
                }
            }
        }
        // Null when neither key exists, the stored value is null, or decrypting or decoding threw.
        return loaded
    }

    fun migrateTo(appPreferences: AppPreferences) {
        uuid?.let { lastUuid ->
            appPreferences.accountId = lastUuid
        }

        account?.let { oldAccount ->
            val accountData = oldAccount.toAccountData(AccountData())
            appPreferences.accountData = accountData
        }

        // Always assigned, so a missing key sets the flag to false.
        appPreferences.isDoneSuggestPush =
            getBoolean(KEY_DONE_NEW_NOTIFICATION_ALERT, false)
    }
}
