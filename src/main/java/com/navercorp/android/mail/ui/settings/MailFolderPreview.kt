/*
 * Renders SettingsManagementFolder with two ordinary sample folders, a usage value of 0.5f and
 * empty callbacks.
 */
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
    // The sample folders carry serials 1 and 2 and orders 0 and 1, with empty folderType and
    // idomain.
    val items = listOf(
        FolderUsage(folderSN = 1, folderName = "받은메일함", folderOrder = 0, folderType = "", idomain = ""),
        FolderUsage(folderSN = 2, folderName = "보낸메일함", folderOrder = 1, folderType = "", idomain = ""),
    )
    // Arguments are positional, so their order must match StorageUsage's constructor: the two size
    // strings, then the Float usage, then the folder list.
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
