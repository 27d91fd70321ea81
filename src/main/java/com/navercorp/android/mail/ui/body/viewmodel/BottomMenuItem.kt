/*
 * Wraps a BottomMenuItemType either as a single entry or as a group heading with its member types.
 * Icon, label and type are exposed through properties that branch on the subclass. A group takes
 * its icon, label and itemType from its group type, not from its members, and only a group returns
 * a non-null menuItemTypes.
 */
package com.navercorp.android.mail.ui.body.viewmodel

import com.navercorp.android.mail.ui.common.UIText

sealed class BottomMenuItem {
    val resourceId: Int
        get() =
            when (this) {
                is BottomMenuItemTypeEnum -> {
                    menuItemType.resourceId
                }

                is BottomMenuItemTypeGroup -> {
                    group.resourceId
                }
            }

    /**
     * Prefers description over text, so MakeUnread yields desc_unread rather than
     * menu_mark_unread. The result is null only when both are null.
     */
    val label: UIText?
        get() =
            when (this) {
                is BottomMenuItemTypeEnum -> {
                    menuItemType.description ?: menuItemType.text
                }

                is BottomMenuItemTypeGroup -> {
                    group.description ?: group.text
                }
            }

    /**
     * null means a single entry; a group returns its list as given, which may be empty.
     */
    val menuItemTypes: List<BottomMenuItemType>?
        get() =
            when (this) {
                is BottomMenuItemTypeEnum -> {
                    null
                }

                is BottomMenuItemTypeGroup -> {
                    menuItemType
                }
            }

    val itemType: BottomMenuItemType
        get() =
            when (this) {
                is BottomMenuItemTypeEnum -> {
                    menuItemType
                }

                is BottomMenuItemTypeGroup -> {
                    group
                }
            }

    data class BottomMenuItemTypeEnum(
        val menuItemType: BottomMenuItemType,
    ) : BottomMenuItem()

    data class BottomMenuItemTypeGroup(
        val group: BottomMenuItemType,
        val menuItemType: List<BottomMenuItemType>,
    ) : BottomMenuItem()
}
