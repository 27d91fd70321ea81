/*
 * Base for typed access to one private SharedPreferences file, opened through the application
 * context. Subclasses read with defaults and write one key per call; every write commits
 * synchronously and returns the store so calls can chain.
 */
package com.navercorp.android.mail.data.local.preference.migration

import android.content.Context
import android.content.SharedPreferences
import java.nio.charset.Charset

open class PreferenceStore protected constructor(context: Context, name: String) {
    /**
     * Lazy, so the file is only opened on the first read or write.
     */
    protected val preferences: SharedPreferences by lazy {
        context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    protected operator fun contains(key: String): Boolean {
        return preferences.contains(key)
    }

    protected fun remove(key: String): PreferenceStore {
        // commit() writes to disk before returning; its success result is discarded here and in
        // every put method.
        preferences.edit().remove(key).commit()
        return this
    }

    /**
     * Throws ClassCastException if the key exists but holds a non-Int value; the other typed
     * getters behave the same way.
     */
    protected fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    protected fun getLong(key: String, defaultValue: Long): Long {
        return preferences.getLong(key, defaultValue)
    }

    /**
     * Returns defaultValue, which is null unless given, when the key is absent.
     */
    protected fun get(key: String, defaultValue: String? = null): String? {
        return preferences.getString(key, defaultValue)
    }

    protected fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    protected fun putInt(key: String, value: Int): PreferenceStore {
        preferences.edit().putInt(key, value).commit()
        return this
    }

    protected fun putLong(key: String, value: Long): PreferenceStore {
        preferences.edit().putLong(key, value).commit()
        return this
    }

    protected fun putString(key: String, value: String): PreferenceStore {
        preferences.edit().putString(key, value).commit()
        return this
    }

    protected fun putBoolean(key: String, value: Boolean): PreferenceStore {
        preferences.edit().putBoolean(key, value).commit()
        return this
    }

    companion object {
        val CHARACTER_SET: Charset = Charsets.UTF_8
    }
}
