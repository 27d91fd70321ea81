/*
 * Serves stored settings. init must run first: it starts the asynchronous load of the Nelo_prefs
 * file. getPreference then wraps that shared Future in a typed preference object chosen by key.
 */
package com.naver.nelo.sdk.android.persistent

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import java.util.concurrent.Future

@SuppressLint("StaticFieldLeak")
object PersistentLoader {

    interface PersistentKeys {
        companion object {
            const val PREFS_NAME = "Nelo_prefs"
            const val CACHE_SIZE = "logs_cache_size"
        }
    }

    /**
     * Within this object the only read is the isInitialized check that guards getPreference.
     */
    private lateinit var appContext: Context
    private lateinit var storedPreferences: Future<SharedPreferences>

    fun init(context: Context) {
        appContext = context
        storedPreferences = AsyncPrefsLoader().load(context, PersistentKeys.PREFS_NAME)
    }

    /**
     * Throws before init and returns null for a null, empty or unrecognised key. Each CACHE_SIZE
     * call builds a new LogsCacheSizePreference over the same Future.
     */
    fun getPreference(key: String?): PersistentCacheSize<*>? {
        if (!this::appContext.isInitialized) {
            throw RuntimeException("you should call 'PersistentLoader.init()' first")
        }
        if (TextUtils.isEmpty(key)) {
            return null
        }
        return when (key) {
            PersistentKeys.CACHE_SIZE -> LogsCacheSizePreference(
                storedPreferences
            )
            else -> null
        }
    }
}
