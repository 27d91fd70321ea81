/*
 * Renders one row of a lazy folder list by index. Folders with folderSN 5 or 4, or with folderType
 * "U", emit nothing. The row that matches the selected folder gets a divider above it. Each shown
 * row is built by showFolderListItem, using handlers that bind onSelect and onRename to that
 * folder.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.model.FolderUsage
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

internal class FolderItemContent(
    private val folders: List<FolderUsage>,
    private val selectedFolder: FolderUsage?,
    private val onSelect: (folder: FolderUsage, position: Int) -> Unit,
    private val onRename: (folder: FolderUsage, position: Int) -> Unit,
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        val folder = folders[index]
        // For example, folderSN 4 makes this false, so nothing is emitted for that index, not even
        // the divider.
        val shouldRenderFolder = folder.folderSN !in setOf(5, 4) && "U" != folder.folderType

        if (shouldRenderFolder) {
            // A match is by folderSN alone, and a null selection draws no divider.
            if ((selectedFolder != null) && (folder.folderSN == selectedFolder.folderSN)) {
                HorizontalDivider(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 6.dp, end = 20.dp, bottom = 6.dp)
                        .fillMaxWidth()
                        .height(1.dp),
                    color = CustomThemeAccessor.colors.outlineDim
                )
            }

            // remember is keyed on the callback and the folder, so recomposition reuses both
            // handlers until either one changes.
            val selectHandler = remember(onSelect, folder) { FolderSelectHandler(onSelect, folder) }
            val renameHandler = remember(onRename, folder) { FolderRenameHandler(onRename, folder) }
            showFolderListItem(
                folder = folder,
                onSelect = selectHandler,
                onRename = renameHandler,
            )
        }
    }
}
