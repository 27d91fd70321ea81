/*
 * Reads a signature string from one account's preference file, named by the uuid plus a fixed
 * suffix, and deletes that file on request.
 */
package com.navercorp.android.mail.data.local.preference.migration

import android.content.Context

internal class MessageBodyReader(private val context: Context, private val uuid: String) :
    PreferenceStore(context, uuid + PREFERENCES_SUFFIX) {

    fun clearPreferences() {
        context.applicationContext.deleteSharedPreferences(uuid + PREFERENCES_SUFFIX)
    }

    fun getSign(): String? {
        // Null when no signature was stored.
        return get(PREFERENCE_SIGN, null)
    }

    companion object {
        private const val PREFERENCES_SUFFIX = "Account"

        private const val PREFERENCE_SIGN = "Sign"
    }
}
