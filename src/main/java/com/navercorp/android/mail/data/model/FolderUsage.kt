/*
 * Holds one folder's message counts and storage usage as a kotlinx-serializable record.
 */
package com.navercorp.android.mail.data.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be left out when decoding, but folderName, folderType and idomain must
 * be present.
 */
@Serializable
data class FolderUsage(
    val folderDepth: Int = 0,
    var folderName: String,
    val folderOrder: Int = 0,
    val folderSN: Int = 0,
    val folderType: String,
    val parentFolderSN: Int = 0,
    val hasChildFolder: Int = 0,
    val idomain: String,
    val mailCount: Int = 0,
    val unreadMailCount: Int = 0,
    val usage: Long = 0L
)
