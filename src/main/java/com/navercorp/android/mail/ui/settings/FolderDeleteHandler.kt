/*
 * Adapts a two-argument folder callback to an index-taking function: invoking it ignores the index
 * and reports the captured folder's folderSN and folderName.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.data.model.FolderUsage

internal class FolderDeleteHandler(
    private val callback: (Int, String) -> Unit,
    private val folder: FolderUsage
) : (Int) -> Unit {
    fun onDelete(index: Int) {
        callback(folder.folderSN, folder.folderName)
    }

    override fun invoke(index: Int) {
        onDelete(index)
    }
}
