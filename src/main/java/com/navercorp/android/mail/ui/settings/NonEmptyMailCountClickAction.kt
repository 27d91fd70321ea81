/*
 * Click handler that passes the folder's folderSN to onSelect only when unreadMailCount is
 * positive; a click on a folder with no unread mail does nothing.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.data.model.FolderUsage

class NonEmptyMailCountClickAction(
    private val folder: FolderUsage,
    private val onSelect: (Int) -> Unit
) : () -> Unit {
    fun onClick() {
        if (folder.unreadMailCount > 0) {
            onSelect(folder.folderSN)
        }
    }

    override fun invoke() {
        onClick()
    }
}
