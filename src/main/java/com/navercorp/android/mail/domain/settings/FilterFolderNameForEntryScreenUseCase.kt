package com.navercorp.android.mail.domain.settings

import com.navercorp.android.mail.data.model.FolderName

/**
 * Folders that can be chosen as the entry (start) screen: the all-mail and filter folders (-6..-1),
 * inbox, sent, drafts, write-to-me, the smart mailboxes and the user's own folders. Serial 2, spam
 * (4), trash (5) and serials below -6 are left out.
 */
class FilterFolderNameForEntryScreenUseCase {
    operator fun invoke(folders: List<FolderName>): List<FolderName> =
        folders.filter { it.folderSN >= -6 && it.folderSN != 2 && it.folderSN != 4 && it.folderSN != 5 }
}
