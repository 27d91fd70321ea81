/*
 * Holds one mail folder's state as a mutable data class, built either directly or from a
 * FolderEntity whose nullable columns fall back to 0 and whose type and list mode are resolved
 * through FolderType.fromValue and ListType.fromId. updateFrom refreshes an existing instance in
 * place: copyBaseFieldsFrom copies names, counts and hierarchy first, then updateFrom adds the
 * list mode, collapse state and temp flag. The companion maps local integer codes to other integer
 * codes.
 */
package com.navercorp.android.mail.data.model

import mail.entity.FolderEntity

data class Folder(
    var folderSN: Int = 0,
    var parentFolderSN: Int = 0,
    var folderName: String? = null,
    var sortKey: Int = 0,
    var totalCount: Int = 0,
    var unreadCount: Int = 0,
    var folderType: FolderType? = null,
    var hasChildFolder: Int = 0,
    var folderDepth: Int = 0,
    var listType: ListType = ListType.MODE_TIME,
    var collapsed: Int = 0,
    var tempFolder: Boolean = false,
) {
    /**
     * Building from an entity always sets tempFolder to false; a null folderType string becomes
     * SYSTEM through FolderType.fromValue, and a null listType is looked up as id 0.
     */
    constructor(folderEntity: FolderEntity) : this(
        folderSN = folderEntity.folderSN,
        parentFolderSN = folderEntity.parentFolderSN ?: 0,
        folderName = folderEntity.folderName,
        sortKey = folderEntity.sortKey ?: 0,
        totalCount = folderEntity.totalMailCount ?: 0,
        unreadCount = folderEntity.unreadMailCount ?: 0,
        folderType = FolderType.fromValue(folderEntity.folderType),
        hasChildFolder = folderEntity.hasChildFolder ?: 0,
        folderDepth = folderEntity.folderDepth ?: 0,
        listType = ListType.fromId(folderEntity.listType ?: 0),
        collapsed = folderEntity.collapsed ?: 0,
        tempFolder = false,
    )

    /**
     * Copies everything except listType, collapsed and tempFolder, so a caller can refresh names,
     * counts and hierarchy while this instance keeps those three values.
     */
    fun copyBaseFieldsFrom(folder: Folder) {
        folderSN = folder.folderSN
        parentFolderSN = folder.parentFolderSN
        folderName = folder.folderName
        sortKey = folder.sortKey
        totalCount = folder.totalCount
        unreadCount = folder.unreadCount
        folderType = folder.folderType
        hasChildFolder = folder.hasChildFolder
        folderDepth = folder.folderDepth
    }

    /**
     * After this call every constructor property matches the source, because the three fields that
     * copyBaseFieldsFrom skips are assigned here.
     */
    fun updateFrom(folder: Folder) {
        copyBaseFieldsFrom(folder)
        listType = folder.listType
        collapsed = folder.collapsed
        tempFolder = folder.tempFolder
    }

    companion object {
        const val SERVER_CODE_MIN_INT = Int.MIN_VALUE

        const val CODE_MINUS_3 = -3
        const val CODE_MINUS_2 = -2
        const val CODE_MINUS_1 = -1
        const val CODE_0 = 0
        const val CODE_1 = 1
        const val CODE_2 = 2
        const val CODE_3 = 3
        const val CODE_4 = 4
        const val CODE_5 = 5
        const val CODE_6 = 6
        const val CODE_7 = 7
        const val CODE_8 = 8
        const val CODE_9 = 9
        const val CODE_10 = 10
        const val CODE_10000000 = 10_000_000

        const val SERVER_CODE_MINUS_1002 = -1002
        const val SERVER_CODE_MINUS_1001 = -1001
        const val SERVER_CODE_MINUS_1000 = -1000
        const val SERVER_CODE_MINUS_6 = -6
        const val SERVER_CODE_MINUS_5 = -5
        const val SERVER_CODE_MINUS_4 = -4
        /**
         * Equal to SERVER_CODE_MINUS_1002, and that value has no branch in toServerCode, so it
         * maps to 80001.
         */
        const val SERVER_CODE_MINUS_1002_ALIAS = SERVER_CODE_MINUS_1002

        // Codes without an entry here (including 2) fall back to 80001.
        fun Int.toServerCode(): Int = when (this) {
            // Branches match by value and the results do not follow input order: for example, -1
            // becomes 1, 0 becomes 2 and 1 becomes 20000.
            SERVER_CODE_MINUS_1001 -> 3
            SERVER_CODE_MINUS_1000 -> 80000
            SERVER_CODE_MINUS_6 -> 60000
            SERVER_CODE_MINUS_5 -> 99996
            SERVER_CODE_MINUS_4 -> 99997
            CODE_MINUS_3 -> 99995
            CODE_MINUS_2 -> 99994
            CODE_MINUS_1 -> 1
            CODE_0 -> 2
            CODE_1 -> 20000
            CODE_3 -> 30000
            CODE_4 -> 99999
            CODE_5 -> 99998
            CODE_6 -> 40000
            CODE_7 -> 50001
            CODE_8 -> 50003
            CODE_9 -> 50002
            CODE_10 -> 50000
            else -> 80001
        }
    }
}
