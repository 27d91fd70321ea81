package com.navercorp.android.mail.data.local.preference.migration

import android.content.Context
import androidx.security.crypto.MasterKey
import androidx.test.core.app.ApplicationProvider
import app.account.AppPreferences
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AndroidKeyStoreStandIn

/**
 * The old app's preference files (global settings and the account under its last uuid) are read
 * under their old keys and land in the encrypted AppPreferences.
 */
@RunWith(RobolectricTestRunner::class)
class PreferenceMigrationTest {

    @Test
    fun oldKeysMigrateIntoAppPreferences() {
        AndroidKeyStoreStandIn.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.getSharedPreferences("mailAppGlobalPreferences", Context.MODE_PRIVATE).edit()
            .putBoolean("keyPasscodeEnabled", true)
            .putString("keyEncryptedPasscode", "old-passcode-hash")
            .putString("keyLastTranslationDest", "JA")
            .putInt("keyCurrentVersion", 2050000)
            .commit()
        // The account JSON sits under the uuid plus ".prefence_account", spelt as it stands. Its
        // unknown "extra" field must not stop the read.
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putString("preference_account_id", "old-uuid")
            .putString(
                "old-uuid.prefence_account",
                """{"uuid":"old-uuid","userId":"someone","primaryEmail":"someone@example.com","userName":"Some One","spamMoveType":2,"ndriveServer":"box.example","extra":1}""",
            )
            .putBoolean("profileVipChangeNotiType", true)
            .commit()

        val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        val preferences = AppPreferences(context, masterKey)
        GlobalPreferences(context).migrateTo(preferences)
        OldApplicationPreferences(context).migrateTo(preferences)

        // read back through a new instance, so the values come from the encrypted file
        val stored = AppPreferences(context, masterKey)
        assertTrue(stored.isPasswordEnabled)
        assertEquals("old-passcode-hash", stored.passwordHash)
        // The stored code "JA" comes back as Locale.JAPAN.
        assertEquals(Locale.JAPAN, stored.lastTranslationDest)
        assertEquals(2050000, stored.updateHistory)
        assertEquals("old-uuid", stored.accountId)
        // This is set from the old profileVipChangeNotiType flag in the package-named file.
        assertTrue(stored.isDoneSuggestPush)
        val account = stored.accountData!!
        assertEquals("someone", account.userId)
        assertEquals("someone@example.com", account.primaryEmail)
        assertEquals("Some One", account.userName)
        assertEquals(2, account.spamMoveType)
        // The JSON's ndriveServer value lands in myboxServer.
        assertEquals("box.example", account.myboxServer)
    }
}
