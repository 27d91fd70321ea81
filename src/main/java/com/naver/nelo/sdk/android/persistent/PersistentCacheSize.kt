/*
 * Keeps one preference value in memory: the first read of cacheSize waits on the preferences
 * future, then decodes the string under key or takes codec.create() when none is stored.
 */
package com.naver.nelo.sdk.android.persistent

import android.content.SharedPreferences
import java.util.concurrent.Future

/**
 * One value kept in the SDK's shared preferences, read once and then held in memory.
 */
open class PersistentCacheSize<T>(
    private val loadStoredPreferences: Future<SharedPreferences>,
    private val key: String,
    private val codec: PreferenceCodec<T>,
) {
    /**
     * Turns T into its stored string and back; create gives the value for an absent key.
     */
    interface PreferenceCodec<T> {
        fun serialize(value: T): String
        fun create(): T
        fun deserialize(value: String): T
    }

    private var value: T? = null

    val cacheSize: T
        @Synchronized get() {
            value?.let { return it }
            val stored = loadStoredPreferences.get().getString(key, null)
            return (if (stored == null) codec.create() else codec.deserialize(stored)).also { value = it }
        }

    @Synchronized
    fun setCacheSize(newValue: T) {
        value = newValue
        // apply() writes in the background, while readers already see newValue in memory.
        loadStoredPreferences.get().edit().putString(key, codec.serialize(newValue)).apply()
    }
}
