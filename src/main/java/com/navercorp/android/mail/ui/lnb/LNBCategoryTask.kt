/*
 * Models one node of the side navigation menu tree: folder identity and type, label, icons, counts
 * and child nodes, plus Compose-observed open and selected flags that drive recomposition.
 */
package com.navercorp.android.mail.ui.lnb

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.navercorp.android.mail.data.model.FolderType
import com.navercorp.android.mail.ui.common.UIText

/**
 * Defaults: both counts start at -1, sortKey starts at the menu type's id, and the open icon falls
 * back to iconResourceId.
 */
data class LNBCategoryTask(
    val folderSN: Int,
    val folderType: FolderType = FolderType.SYSTEM,
    val type: LnbMenuType,
    var label: UIText,
    var folderTitleFromServer: String = "",
    val iconResourceId: Int? = null,
    val iconOpenResourceId: Int? = iconResourceId,
    var childCategories: List<LNBCategoryTask>? = null,
    val moreTitle: UIText? = null,
    val unReadCount: Int = -1,
    val totalCount: Int = -1,
    var folderDepth: Int = 0,
    var sortKey: Int = type.id,
    var extraData: String? = null,
    val initialIsOpen: Boolean = true,
    val initialSelected: Boolean = false,
) {
    /**
     * Declared outside the constructor, so data-class equals, hashCode and copy ignore it. copy
     * resets it to initialIsOpen.
     */
    var opened by mutableStateOf(initialIsOpen)

    var selected by mutableStateOf(initialSelected)
}
