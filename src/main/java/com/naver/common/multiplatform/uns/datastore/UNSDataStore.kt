/*
 * Reads and writes string values in the shared preferences DataStore, looked up by plain string
 * names.
 */
package com.naver.common.multiplatform.uns.datastore

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal open class UNSDataStore : UnsDataStore {
    private val dataStore = DataStoreHolder.getDataStore()

    /**
     * Takes the first emission of the data flow as a snapshot of the current values, and returns
     * null when the key is absent.
     */
    override suspend fun getValue(key: String): String? {
        return dataStore.data.map { preferences ->
            preferences[stringPreferencesKey(key)]
        }.first()
    }

    /**
     * edit applies the change atomically and suspends until it is persisted.
     */
    override suspend fun setValue(key: String, value: String) {
        dataStore.edit { preferences ->
            preferences[stringPreferencesKey(key)] = value
        }
    }
}
