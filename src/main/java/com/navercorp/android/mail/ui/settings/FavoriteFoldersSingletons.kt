/*
 * Builds a composable lambda that renders SettingsFavoriteFolders with two hard-coded folder
 * lists, the favorite-only flag off and a click handler that ignores both of its arguments.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.runtime.Composable
import com.navercorp.android.mail.data.model.FavoriteFolder

internal object FavoriteFoldersSingletons {

    /**
     * Both lists hold the same ids 0, 8 and 7 in the same order, but entry 8 in items carries a
     * much longer name than the one in deviceFolder.
     */
    val lambda1: @Composable () -> Unit = {
        val items = listOf(
            FavoriteFolder(0, "보낸메일함", true),
            FavoriteFolder(
                8,
                "카페sefsefseqefqef카페sefsefseqefqef카페sefsefseqefqef카페sefsefseqefqef카페sefsefseqefqef카페sefsefseqefqef카페sefsefseqefqef",
                true
            ),
            FavoriteFolder(7, "청구결제", true)
        )
        val deviceFolder = listOf(
            FavoriteFolder(0, "보낸메일함", true),
            FavoriteFolder(8, "카페", true),
            FavoriteFolder(7, "청구결제", true)
        )

        SettingsFavoriteFolders(
            onUseFavorite = items,
            candidateFavorite = deviceFolder,
            isShowOnlyFavoriteFolders = false,
            onFavoriteFolderClick = { _, _ -> }
        )
    }
}
