/*
 * Renders one row of a lazy folder list by index, showing only folders whose folderType is "U".
 * The row that matches the selected folder by folderSN gets a divider above it. Each shown row is
 * built by showFolderListItem, using handlers that bind onDelete and onMove to that folder.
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

internal class SpecialFolderItemContent(
    private val folders: List<FolderUsage>,
    private val selectedFolder: FolderUsage?,
    private val onDelete: (folder: FolderUsage, position: Int) -> Unit,
    private val onMove: (folder: FolderUsage, position: Int) -> Unit,
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        val folder = folders[index]
        // Any other folderType emits nothing for that index, not even the divider.
        val shouldRenderFolder = "U" == folder.folderType

        if (shouldRenderFolder) {
            // A null selection draws no divider, and a match is by folderSN alone.
            if ((selectedFolder != null) && (folder.folderSN == selectedFolder.folderSN)) {
                HorizontalDivider(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 6.dp, end = 20.dp, bottom = 6.dp)
                        .fillMaxWidth()
                        .height(1.dp),
                    color = CustomThemeAccessor.colors.outlineDim
                )
            }

            // Keyed on the callback and the folder, so recomposition reuses these handlers until
            // either one changes. The delete and move handlers fill showFolderListItem's onSelect
            // and onRename parameters.
            val deleteHandler = remember(onDelete, folder) { FolderDeleteHandler(onDelete, folder) }
            val moveHandler = remember(onMove, folder) { FolderMoveHandler(onMove, folder) }
            showFolderListItem(
                folder = folder,
                onSelect = deleteHandler,
                onRename = moveHandler,
            )
        }
    }
}
