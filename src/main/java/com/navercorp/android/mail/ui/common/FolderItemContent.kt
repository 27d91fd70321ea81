/*
 * Renders the folder at a lazy-list index with FolderItem, passing along the shared callback and
 * the selected folder number.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.navercorp.android.mail.data.model.FolderName

class FolderItemContent(
    private val folders: List<FolderName>,
    private val callback: Function2<Any?, Any?, *>,
    private val selectedFolderSN: Int?
) {

    @Composable
    fun renderItem(scope: LazyItemScope, i: Int) {
        // i must be a valid index into folders.
        FolderItem(
            folders[i],
            callback,
            selectedFolderSN
        )
    }
}
