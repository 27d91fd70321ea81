/*
 * Click handler that passes the folder's folderSN to onSelect only when mailCount is positive; a
 * click on a folder with no mail is ignored.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.data.model.FolderUsage

class NonEmptyFolderClickAction(
    private val folder: FolderUsage,
    private val onSelect: (Int) -> Unit
) : () -> Unit {
    fun onClick() {
        if (folder.mailCount > 0) {
            onSelect(folder.folderSN)
        }
    }

    override fun invoke() {
        onClick()
    }
}
