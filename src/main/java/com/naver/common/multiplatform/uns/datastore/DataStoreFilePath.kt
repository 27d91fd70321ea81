/*
 * Builds the absolute path of the preferences file inside the app's internal files directory, read
 * from the AppInfo context on each call.
 */
package com.naver.common.multiplatform.uns.datastore

import notice.env.AppInfo
import com.naver.common.multiplatform.uns.datastore.PreferenceDataStores.UNS_DATASTORE_FILE_NAME

internal object DataStoreFilePath: () -> String {
    override fun invoke(): String {
        val appContext = AppInfo.context
        return appContext.filesDir.resolve(UNS_DATASTORE_FILE_NAME).absolutePath
    }
}
