/*
 * Keeps a single ETag string in SharedPreferences.
 */
package com.navercorp.liveops.core.data.local

import android.content.SharedPreferences

class ETagStorage(
    private val preferences: SharedPreferences
) : KeyValueStore {
    /**
     * Returns null when no ETag is stored or after clear.
     */
    override fun getETag(): String? {
        return preferences.getString(KEY_E_TAG, null)
    }

    /**
     * Saves the given value as the ETag and returns it unchanged.
     */
    override fun getValue(
        value: String
    ): String {
        preferences.edit().putString(KEY_E_TAG, value).apply()

        return value
    }

    override fun clear() {
        preferences.edit().remove(KEY_E_TAG).apply()
    }

    companion object {
        private const val KEY_E_TAG = "etag"
    }
}
