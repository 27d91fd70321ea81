/*
 * Maps favorite folders into the favorites UI state, passing the visibility flag through
 * unchanged.
 */
package com.navercorp.android.mail.ui

import com.navercorp.android.mail.data.model.FavoriteFolder
import mail.task.FolderItem

internal suspend fun collectFavorites(
    visible: Boolean,
    folders: List<FavoriteFolder>
): FavoriteUiState {
    // Keeps folder order; a null folder name becomes an empty title.
    val items = folders.map { folder ->
        FolderItem(
            id = folder.folderSN,
            title = folder.folderName ?: "",
            blueDot = folder.isBlueDot
        )
    }
    return FavoriteUiState(useFavorite = visible, favoriteFolders = items)
}
