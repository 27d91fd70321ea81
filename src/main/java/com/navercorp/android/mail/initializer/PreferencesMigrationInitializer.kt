package com.navercorp.android.mail.initializer

import android.content.Context
import androidx.startup.Initializer
import app.account.AppPreferences
import com.navercorp.android.mail.BuildConfig
import com.navercorp.android.mail.data.local.preference.migration.GlobalPreferences
import com.navercorp.android.mail.data.local.preference.migration.OldApplicationPreferences
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Carries the old app's settings (the global preference file and the account under its last
 * uuid) into AppPreferences when the app starts. Runs once: the stored version is 0 until the
 * migration has run, and is then set to this build's version code.
 */
class PreferencesMigrationInitializer : Initializer<Unit> {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PreferencesEntryPoint {
        fun globalPreferences(): GlobalPreferences

        fun oldApplicationPreferences(): OldApplicationPreferences

        fun getAppPreferences(): AppPreferences
    }

    override fun create(context: Context) {
        val entryPoint = EntryPointAccessors.fromApplication(context, PreferencesEntryPoint::class.java)
        val appPreferences = entryPoint.getAppPreferences()
        if (appPreferences.getVersion() == 0) {
            entryPoint.globalPreferences().migrateTo(appPreferences)
            entryPoint.oldApplicationPreferences().migrateTo(appPreferences)
            appPreferences.setVersion(BuildConfig.VERSION_CODE)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
