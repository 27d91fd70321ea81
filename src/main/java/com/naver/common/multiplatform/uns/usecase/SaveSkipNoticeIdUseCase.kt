/*
 * Appends a notice id to the comma-separated skip list in the UNS data store, the list
 * IsSkippedNoticeUseCase reads.
 */
package com.naver.common.multiplatform.uns.usecase

import com.naver.common.multiplatform.uns.datastore.UnsDataStore
import com.naver.common.multiplatform.uns.datastore.UnsDataStoreKeys
import com.naver.common.multiplatform.uns.di.UnsDataStoreProvider

/** Remembers that the user chose not to see this notice again. */
class SaveSkipNoticeIdUseCase @JvmOverloads constructor(
    private val dataStore: UnsDataStore = UnsDataStoreProvider.getUnsDataStore(),
) {
    suspend operator fun invoke(noticeId: Int) {
        // Blank pieces are dropped, so the rejoined list carries no stray commas.
        val skipped = dataStore.getValue(UnsDataStoreKeys.SKIP_NOTICE_IDS_KEY)
            ?.split(",")?.filter { it.isNotEmpty() }.orEmpty()
        // An id already listed is not added twice.
        if (noticeId.toString() in skipped) return
        // E.g. "3,7" plus 9 is stored as "3,7,9".
        dataStore.setValue(UnsDataStoreKeys.SKIP_NOTICE_IDS_KEY, (skipped + noticeId.toString()).joinToString(","))
    }
}
