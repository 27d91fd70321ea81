/*
 * Renders SettingsManagementFolder with fixed sample storage data and empty callbacks, so
 * selections and toast requests do nothing.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.runtime.Composable
import com.navercorp.android.mail.data.model.FolderUsage
import com.navercorp.android.mail.data.model.StorageUsage
import com.navercorp.android.mail.util.UiState

@Composable
fun LongNameFolderPreview() {
    val storageUseSize = "6GB"
    val maxStorageSize = "1.37GB"
    val storageUsage = 1f
    // Apart from this long second folder name and the 1f usage above, the data matches
    // MailFolderPreview.
    val items = listOf(
        FolderUsage(folderSN = 1, folderName = "받은메일함", folderOrder = 0, folderType = "", idomain = ""),
        FolderUsage(folderSN = 2, folderName = "이름이 롱롱롱롱롱 길고 길고 길고 긴 폴더를 생각해보자", folderOrder = 1, folderType = "", idomain = ""),
    )
    // Arguments are positional, so their order must match StorageUsage's constructor.
    val list = StorageUsage(
        storageUseSize,
        maxStorageSize,
        storageUsage,
        items
    )

    SettingsManagementFolder(
        uiState = list,
        isPermanent = true,
        isDeleteAllowed = true,
        networkState = UiState.AlternateState,
        onSelect = {},
        onRequestToast = {},
    )
}
