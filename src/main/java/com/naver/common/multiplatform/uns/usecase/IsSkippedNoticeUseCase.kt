/*
 * Reads the comma-separated skip list that SaveSkipNoticeIdUseCase writes and tells whether a
 * notice id is in it.
 */
package com.naver.common.multiplatform.uns.usecase

import com.naver.common.multiplatform.uns.datastore.UnsDataStore
import com.naver.common.multiplatform.uns.datastore.UnsDataStoreKeys
import com.naver.common.multiplatform.uns.di.UnsDataStoreProvider

/** Whether the user chose not to see this notice again. */
class IsSkippedNoticeUseCase @JvmOverloads constructor(
    private val dataStore: UnsDataStore = UnsDataStoreProvider.getUnsDataStore(),
) {
    suspend operator fun invoke(noticeId: Int): Boolean {
        val skipped = dataStore.getValue(UnsDataStoreKeys.SKIP_NOTICE_IDS_KEY) ?: return false
        // Whole entries are compared, so id 5 does not match a stored "15,25".
        return skipped.split(",").contains(noticeId.toString())
    }
}
