/*
 * Holds disk availability and usage figures plus per-folder usage entries.
 */
package com.navercorp.android.mail.data.model

data class StorageUsage(
    val diskAvailable: String,
    val diskUsage: String,
    val diskUsePercent: Float,
    val folderList: List<FolderUsage>
)
