package com.navercorp.android.mail.ui.settings

import androidx.compose.runtime.Composable
import com.navercorp.android.mail.data.model.FolderUsage
import com.navercorp.android.mail.data.model.StorageUsage
import com.navercorp.android.mail.util.UiState

@Composable
fun LongNameFolderPreview() {
    val storageUseSize = "6GB"
    val maxStorageSize = "1.37GB"
    // Apart from the folder names, this differs from MailFolderPreview only in storageUsage: 1f
    // rather than 0.5f.
    val storageUsage = 1f
    // The second name is far longer than the first, so this preview renders an overlong folder
    // name.
    val items = listOf(
        FolderUsage(id = "1", name = "받은메일함", sortOrder = 0, folderKey = "1"),
        FolderUsage(id = "2", name = "이름이 롱롱롱롱롱 길고 길고 길고 긴 폴더를 생각해보자", sortOrder = 1, folderKey = "2"),
    )
    val list = StorageUsage(
        storageUseSize,
        maxStorageSize,
        storageUsage,
        items
    )

    SettingsManagementFolder(
        uiState = UiState.AlternateState,
        onFolderSelected = {},
        storageUsage = list,
        isUnifiedMailPreloadState = true,
        isLoading = false
    )
}
