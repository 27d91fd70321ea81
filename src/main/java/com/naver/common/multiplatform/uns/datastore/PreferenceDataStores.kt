/*
 * Creates preference DataStores backed by a file path given as a string, which is converted to an
 * okio Path.
 */
package com.naver.common.multiplatform.uns.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import okio.Path.Companion.toPath

object PreferenceDataStores {
    const val UNS_DATASTORE_FILE_NAME = "uns.preferences_pb"

    /**
     * producePath is not called here; it runs inside produceFile, which DataStore invokes when it
     * first needs the file.
     */
    fun create(producePath: () -> String): DataStore<Preferences> = PreferenceDataStoreFactory.createWithPath(
        produceFile = { producePath().toPath() }
    )
}
