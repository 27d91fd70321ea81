/*
 * Copies a non-null unread count into folderUnreadCount; null keeps the old value.
 */
package com.navercorp.android.mail.ui

import kotlinx.coroutines.flow.update

internal suspend fun MainViewModel.updateFolderTotal(unreadCount: Int?) {
    unreadCount?.let { count -> folderUnreadCount.update { count } }
}
