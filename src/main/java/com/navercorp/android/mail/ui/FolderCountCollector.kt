/*
 * Copies a non-null total count into folderTotalCount; null keeps the old value.
 */
package com.navercorp.android.mail.ui

import kotlinx.coroutines.flow.update

internal suspend fun MainViewModel.updateFolderCount(totalCount: Int?) {
    totalCount?.let { count -> folderTotalCount.update { count } }
}
