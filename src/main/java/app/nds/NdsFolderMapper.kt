/*
 * Maps an NdsFolder to a list screen key by trying the folder number, then the container type, and
 * falling back to EmptyList, which NLogTracker skips.
 */
package app.nds

object NdsFolderMapper {

    // Looks up by folder number first, then by container type
    fun toScreen(folder: NdsFolder): MailKeys.ListKey {
        return folder.folderSN
            .let(ScreenLookup::findByFolderNumber)
            ?: ScreenLookup.findByContainer(folder.containerType)
            ?: MailKeys.ListKey.EmptyList
    }

    /**
     * Same order as toScreen but with the Alt lookups.
     */
    fun toScreenAlt(folder: NdsFolder): MailKeys.ListKey {
        return folder.folderSN
            .let(ScreenLookup::findByFolderNumberAlt)
            ?: ScreenLookup.findByContainerAlt(folder.containerType)
            ?: MailKeys.ListKey.EmptyList
    }
}
