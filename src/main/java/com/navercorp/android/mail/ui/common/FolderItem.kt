package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.model.FolderName
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * Whether a folder can be picked as the destination of a move: only the real folders (serial 0 and
 * up; the negative ones are the views over all mail, unread, VIP ...) and not the temporary box
 * (3), which holds drafts only.
 */
fun isSelectableFolder(folderSN: Int): Boolean = folderSN >= 0 && folderSN != 3

/**
 * One row of a folder picker (FolderItemContent / SelectedFolderItemContent): the folder's name;
 * a tap hands the folder's serial and name to onClick. The row of the selected folder is drawn on
 * the selected background.
 */
@Composable
fun FolderItem(
    folder: FolderName,
    onClick: (Int, String?) -> Any?,
    selectedFolderSN: Int?,
) {
    val selected = selectedFolderSN != null && folder.folderSN == selectedFolderSN
    Text(
        text = folder.folderName ?: "",
        style = CustomThemeAccessor.typography.body1,
        color = CustomThemeAccessor.colors.textPrimary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .background(
                if (selected) CustomThemeAccessor.colors.selectedBackground
                else CustomThemeAccessor.colors.background
            )
            .clickable { onClick(folder.folderSN, folder.folderName) }
            .padding(horizontal = 20.dp, vertical = 14.dp),
    )
}
