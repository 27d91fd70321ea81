package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.model.FolderName
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * A folder picker list (the widget settings' folder choice): one FolderItem a folder, the row of
 * mailboxSelection drawn as selected. A tap runs itemClick (the caller closes the list) and hands
 * the folder's serial and name to onFolderSelected. showEditButton: no caller asks for the edit
 * button, so none is drawn.
 */
@Composable
fun FolderSelectionList(
    folders: List<FolderName>,
    itemClick: () -> Unit,
    mailboxSelection: Int?,
    showEditButton: Boolean,
    onFolderSelected: (Int, String?) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 400.dp)
            .background(CustomThemeAccessor.colors.background),
    ) {
        items(folders) { folder ->
            FolderItem(
                folder = folder,
                onClick = { folderSN, folderName ->
                    itemClick()
                    onFolderSelected(folderSN, folderName)
                },
                selectedFolderSN = mailboxSelection,
            )
        }
    }
}
