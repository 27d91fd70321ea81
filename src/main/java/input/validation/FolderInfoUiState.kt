/*
 * Immutable snapshot of folder settings: favorite folders split into used and unused lists, the
 * smart-folder flag and the default folder's number and title.
 */
package input.validation

import com.navercorp.android.mail.data.model.FavoriteFolder

data class FolderInfoUiState(
    val useFavoriteFolders: Boolean,
    val favoriteFolders: List<FavoriteFolder>,
    val unUseFavoriteFolders: List<FavoriteFolder>,
    val useSmartFolder: Boolean,
    val defaultFolderSN: Int,
    val defaultFolderTitle: String,
)
