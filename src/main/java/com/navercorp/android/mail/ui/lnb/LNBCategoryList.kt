/*
 * Renders the drawer list by task type: a divider for separators, a label for brand entries and a
 * category row with a collapsible child list for everything else. Three local helpers route each
 * row's callbacks. toggle flips a task's open flag and reports it, and onRowClick and onBadgeClick
 * map the task's type onto the caller's handlers. The open flag lives on each task object, so
 * group titles are reset from the stored environment whenever a new list arrives, while other rows
 * keep the flag they carry.
 */
package com.navercorp.android.mail.ui.lnb

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.AccordionInteraction
import com.navercorp.android.mail.util.UiState

/** The group titles whose open state is kept in the account environment, not on a folder. */
private val groupTitleTypes = setOf(
    LnbMenuType.SmartMailGroupTitle,
    LnbMenuType.VipMailGroupTitle,
    LnbMenuType.MyMailingGroupTitle,
)

/**
 * The drawer's folder list: each top-level task as a category row with its children below it
 * (CategoryMenuChild), separators as dividers. [targetMenuIndex] and [targetLogin] mark the
 * selected folder and VIP sender.
 *
 * A group title opens from its stored state ([isEnvironmentEnabled]) and reports a toggle through
 * [onInitCategoryList]; any other row with children reports it through [onChangeShowFolder]. While
 * the network is down ([UiState.DefaultState]) a VIP sender asks [onViewProfileClick] and the
 * external import asks [onShowImportToast] instead of opening. A VIP group without senders asks
 * [onAccountPeopleClick]. The send-to-me badge writes to myself ([onFavoriteMenuClick]), the sent
 * badge opens the receipt list (index 2).
 */
@Composable
fun LNBCategoryList(
    networkState: UiState,
    lnbLists: List<LNBCategoryTask>,
    modifier: Modifier = Modifier,
    targetMenuIndex: Int = -1,
    targetLogin: String = "",
    lazyListState: LazyListState = rememberLazyListState(),
    isEnvironmentEnabled: (LnbMenuType) -> Boolean = { true },
    onViewProfileClick: () -> Unit = {},
    onAccountPeopleClick: () -> Unit = {},
    onFromSearch: () -> Unit = {},
    onInitCategoryList: (task: LNBCategoryTask) -> Unit = {},
    onChangeShowFolder: (index: Int, isOpen: Boolean) -> Unit = { _, _ -> },
    onShowImportToast: () -> Unit = {},
    onMenuItemSelected: (index: Int, menuType: LnbMenuType) -> Unit = { _, _ -> },
    onFavoriteMenuClick: () -> Unit = {},
    onGoVipPeopleClick: (senderEmail: String, senderName: String, index: Int) -> Unit = { _, _, _ -> },
) {
    // Offline means the state is exactly DefaultState. It changes what VIP sender labels and the
    // import row do.
    val offline = networkState == UiState.DefaultState

    // Keyed on the list instance, so this reruns only when a new list is passed. Only the three
    // group-title types are overwritten, and a toggle made since then holds until the next list.
    LaunchedEffect(lnbLists) {
        lnbLists.filter { it.type in groupTitleTypes }.forEach { it.opened = isEnvironmentEnabled(it.type) }
    }

    // The flag flips first, so both callbacks receive the new state. Group titles hand up the
    // whole task, and every other row hands up its folderSN with the new flag; for example, a
    // closed folder 7 reports (7, true).
    fun toggle(task: LNBCategoryTask) {
        task.opened = !task.opened
        if (task.type in groupTitleTypes) {
            onInitCategoryList(task)
        } else {
            onChangeShowFolder(task.folderSN, task.opened)
        }
    }

    // The empty-VIP case must stay before the general group-title branch. Otherwise a VIP title
    // with no VipMailGroup child would toggle open onto an empty list instead of calling
    // onAccountPeopleClick.
    fun onRowClick(task: LNBCategoryTask) {
        when {
            task.type == LnbMenuType.VipMailGroupTitle &&
                task.childCategories.orEmpty().none { it.type == LnbMenuType.VipMailGroup } -> onAccountPeopleClick()
            task.type in groupTitleTypes -> toggle(task)
            task.type == LnbMenuType.ImportSetting && offline -> onShowImportToast()
            else -> onMenuItemSelected(task.folderSN, task.type)
        }
    }

    // Sent always selects index 2, whatever its folderSN. Spam and Trash run their LnbActions hook
    // before selecting, and child rows are routed through here as well.
    fun onBadgeClick(task: LNBCategoryTask) {
        when (task.type) {
            LnbMenuType.SendToMe, LnbMenuType.SendToMeTitle -> onFavoriteMenuClick()
            LnbMenuType.Sent -> onMenuItemSelected(2, task.type)
            LnbMenuType.Spam -> {
                LnbActions.onSmartGroupClick()
                onMenuItemSelected(task.folderSN, task.type)
            }
            LnbMenuType.Trash -> {
                LnbActions.onTrashClick()
                onMenuItemSelected(task.folderSN, task.type)
            }
            else -> onMenuItemSelected(task.folderSN, task.type)
        }
    }

    LazyColumn(
        modifier = modifier,
        state = lazyListState,
    ) {
        items(items = lnbLists) { task ->
            when (task.type) {
                LnbMenuType.Separator -> HorizontalDivider(
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = CustomThemeAccessor.colors.divider,
                )

                LnbMenuType.Brand -> Text(
                    text = task.label.asComposableString(),
                    modifier = Modifier.padding(horizontal = LNBCategoryListDefaults.padding, vertical = 16.dp),
                    color = CustomThemeAccessor.colors.textSecondary,
                    style = CustomThemeAccessor.typography.label2,
                )

                else -> Column {
                    // Null means no children, but an empty non-null list still counts: the row
                    // gets an expanded state and opens onto nothing.
                    val hasChildren = task.childCategories != null
                    // A non-empty targetLogin means a VIP sender is selected, so no top-level row
                    // highlights even when its folderSN equals targetMenuIndex. The login goes to
                    // the child list instead.
                    val selected = task.folderSN == targetMenuIndex && targetLogin.isEmpty()
                    // In the icon expression, the elvis binds only to the else branch. An open row
                    // with children uses iconOpenResourceId as it is. Any other row uses
                    // iconResourceId, falling back to the import icon only for ImportSetting and
                    // to null otherwise. expanded is null for rows without children.
                    CategoryMenuItem(
                        modifier = Modifier
                            .background(if (selected) CustomThemeAccessor.colors.selectedBackground else Color.Transparent)
                            .fillMaxWidth()
                            .padding(PaddingValues(horizontal = LNBCategoryListDefaults.padding, vertical = 10.dp)),
                        index = task.folderSN,
                        titleText = task.label.asComposableString(),
                        icon = if (task.opened && hasChildren) task.iconOpenResourceId else task.iconResourceId
                            ?: R.drawable.ic_lnb_import.takeIf { task.type == LnbMenuType.ImportSetting },
                        selected = selected,
                        type = task.type,
                        expanded = if (hasChildren) task.opened else null,
                        count = task.unReadCount,
                        subtitle = task.moreTitle?.asComposableString(),
                        onClick = { toggle(task) },
                        onLongClick = { onBadgeClick(task) },
                        onToggle = { onRowClick(task) },
                    )
                    // Shown only while the task has a child list and its flag is open, so toggle's
                    // flip is what expands and collapses it.
                    AccordionInteraction(visible = hasChildren && task.opened) {
                        Column {
                            // While offline, a VIP sender label calls onViewProfileClick instead
                            // of opening the sender. Child item clicks share onBadgeClick's
                            // routing with the top-level rows.
                            CategoryMenuChild(
                                list = task.childCategories.orEmpty(),
                                selectedFolderSn = targetMenuIndex,
                                selectedExtraData = targetLogin,
                                onIndexClick = onMenuItemSelected,
                                onLabelClick = { senderEmail, senderName, index ->
                                    if (offline) onViewProfileClick() else onGoVipPeopleClick(senderEmail, senderName, index)
                                },
                                onItemClick = ::onBadgeClick,
                            )
                        }
                    }
                }
            }
        }
    }
}
