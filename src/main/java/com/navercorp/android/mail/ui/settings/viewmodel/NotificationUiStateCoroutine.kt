/*
 * Builds the notification-type UI state, choosing which folderSN values count as selected while
 * offering every given folder.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import com.navercorp.android.mail.data.model.FolderName
import app.notification.NotificationType

internal fun notificationUiStateCoroutine(
    type: NotificationType,
    selectedIds: List<Int>,
    mailItems: List<FolderName>,
): SettingsNotificationTypeUiState =
    SettingsNotificationTypeUiState(
        notificationType = type,
        notificationFolderSNList =
            if (selectedIds.isEmpty()) {
                // An empty selection, or one that holds -1, selects every folder; for example, ids
                // [3, -1] with folders 1 and 2 give [1, 2].
                mailItems.map { it.folderSN }
            } else if (selectedIds.contains(-1)) {
                mailItems.map { it.folderSN }
            } else {
                selectedIds
            },
        foldersCanNoti = mailItems,
    )
