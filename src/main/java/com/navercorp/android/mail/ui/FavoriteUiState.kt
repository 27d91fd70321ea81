/*
 * Immutable state pairing a favorites on/off flag with a folder list, which defaults to off and
 * empty.
 */
package com.navercorp.android.mail.ui

import mail.task.FolderItem

data class FavoriteUiState(
    val useFavorite: Boolean = false,
    val favoriteFolders: List<FolderItem> = emptyList(),
)
