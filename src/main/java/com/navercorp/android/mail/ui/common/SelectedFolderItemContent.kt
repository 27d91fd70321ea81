package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.navercorp.android.mail.data.model.FolderName

class SelectedFolderItemContent(
    private val folders: List<FolderName>,
    private val selectedFolderSN: Int?,
    private val callback: Function2<Any?, Any?, *>
) {

    // Shows the folder only if it is not the current one and can be chosen
    @Composable
    fun renderSelectedItem(scope: LazyItemScope, i: Int) {
        val folderName = folders[i]
        // A null selection hides no folder; otherwise the selected folder is skipped. A folder
        // that fails isSelectableFolder is always hidden.
        if ((selectedFolderSN == null || folderName.folderSN != selectedFolderSN) &&
            isSelectableFolder(folderName.folderSN)
        ) {
            FolderItem(folderName, callback, selectedFolderSN)
        }
    }
}
