package com.navercorp.android.mail.ui.settings

import androidx.compose.runtime.Composable
import com.navercorp.android.mail.data.model.FolderUsage
import com.navercorp.android.mail.data.model.StorageUsage
import com.navercorp.android.mail.util.UiState

@Composable
fun MailFolderPreview() {
    val storageUseSize = "6GB"
    val maxStorageSize = "1.37GB"
    val storageUsage = 0.5f
    val items = listOf(
        FolderUsage(id = "1", name = "받은메일함", sortOrder = 0, folderKey = "1"),
        FolderUsage(id = "2", name = "보낸메일함", sortOrder = 1, folderKey = "2"),
    )
    // Passed by position, not by name, so this order must stay in step with StorageUsage's
    // parameters.
    val list = StorageUsage(
        storageUseSize,
        maxStorageSize,
        storageUsage,
        items
    )

    // The folder callback is a no-op, so selecting a folder here does nothing.
    SettingsManagementFolder(
        uiState = UiState.AlternateState,
        onFolderSelected = {},
        storageUsage = list,
        isUnifiedMailPreloadState = true,
        isLoading = false
    )
}
