/*
 * Binds the cache-size key to a Long codec that stores values as decimal strings. deserialize
 * throws NumberFormatException for a non-numeric stored string, and create yields -1.
 */
package com.naver.nelo.sdk.android.persistent

import android.content.SharedPreferences
import java.util.concurrent.Future

class LogsCacheSizePreference(loadStoredPreferences: Future<SharedPreferences>) :
    PersistentCacheSize<Long>(loadStoredPreferences, PersistentLoader.PersistentKeys.CACHE_SIZE, object :
        PersistentCacheSize.PreferenceCodec<Long> {
        override fun serialize(value: Long) = value.toString()
        override fun create() = -1L
        override fun deserialize(value: String) = value.toLong()
    })
