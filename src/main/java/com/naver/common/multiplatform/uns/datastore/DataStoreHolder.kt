/*
 * Keeps one preferences DataStore for the process, so every caller shares it, since DataStore
 * allows only one active instance per file.
 */
package com.naver.common.multiplatform.uns.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

internal object DataStoreHolder {
    private val dataStore: DataStore<Preferences> = PreferenceDataStores.create(
        producePath = DataStoreFilePath,
    )

    fun getDataStore(): DataStore<Preferences> = dataStore
}
