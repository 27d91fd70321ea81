/*
 * Builds the navigation drawer as a profile header, a row of top filters, a divider and a
 * scrollable category list, with a progress spinner shown while loading. Taps in each part are
 * first handed to a caller-supplied callback or a view model and then logged through LnbActions.
 * The category list reports which groups are open back to CategoryViewModel, and the view model's
 * saved scroll position is applied to the shared LazyListState when the drawer is composed.
 * Settings and toast view models are used only when the import entry is chosen or the import toast
 * is requested.
 */
package com.navercorp.android.mail.ui.lnb

import com.navercorp.android.mail.R
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.settings.SettingsID
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import app.nds.MailKeys
import app.nds.NdsScreenHandler

@Composable
fun DrawerMenu(
    context: Context,
    lnbViewModel: CategoryViewModel,
    toastViewModel: ToastViewModel,
    settingsViewModel: SettingsViewModel,
    uiState: LNBUiState,
    modifier: Modifier,
    selectedMenuIndex: Int = -1,
    selectedAccountEmail: String = "",
    state: LazyListState,
    onViewAppProfileClick: () -> Unit = {},
    onViewAccountPeopleClick: () -> Unit = {},
    onFromSearch: () -> Unit = {},
    onMenuClick: (folderIndex: Int) -> Unit = {},
    onGoVipPeopleClick: (senderEmail: String, senderName: String, index: Int) -> Unit = { _, _, _ -> },
    onProfileBoxClick: () -> Unit = {},
    onFavoriteMenuClick: () -> Unit = {},
    onOpenSettings: (targetSettingsId: SettingsID?) -> Unit = {},
    onChangeInbox: (targetIndex: Int) -> Unit = {},
    onLogout: () -> Unit = {},
) {
    // Runs the caller's profile-box callback first, then logs the profile tap.
    fun onProfileClick() {
        onProfileBoxClick()
        LnbActions.onProfileClick()
    }

    // Switches the inbox and logs the selected top filter
    fun onFilterClick(index: Int) {
        // Every index switches the inbox, but only -6 through -2 are logged. For example, -3 calls
        // onChangeInbox(-3) and logs FilterMinus3, while -1 or 0 switches the inbox without
        // logging anything.
        onChangeInbox(index)
        when (index) {
            -6 -> LnbActions.onFilterClick(MailKeys.ClickKey.FilterMinus6)
            -5 -> LnbActions.onFilterClick(MailKeys.ClickKey.FilterMinus5)
            -4 -> LnbActions.onFilterClick(MailKeys.ClickKey.FilterMinus4)
            -3 -> LnbActions.onFilterClick(MailKeys.ClickKey.FilterMinus3)
            -2 -> LnbActions.onFilterClick(MailKeys.ClickKey.FilterMinus2)
        }
    }

    NdsScreenHandler(MailKeys.ListKey.LnbList)

    // Both flows are collected only while the lifecycle is at least STARTED. A new value causes
    // recomposition.
    val lazyScrollPosition by lnbViewModel.scrollPosition.collectAsStateWithLifecycle()
    val networkState by lnbViewModel.networkState.collectAsStateWithLifecycle()

    Column(
        modifier = modifier.background(CustomThemeAccessor.colors.background),
        verticalArrangement = Arrangement.Top,
    ) {
        // Null profile fields are passed as empty strings, so ProfileBox always gets non-null
        // text. Each button runs its caller callback before logging.
        ProfileBox(
            modifier = Modifier
                .padding(start = 20.dp, top = 15.dp, end = 12.dp)
                .fillMaxWidth(),
            thumbnailUrl = uiState.thumbnailUrl ?: "",
            nickName = uiState.nickName ?: "",
            email = uiState.email ?: "",
            onAvatarClick = ::onProfileClick,
            onFirstClick = {
                onLogout()
                LnbActions.onSentClick()
            },
            onSecondClick = {
                onOpenSettings(null)
                LnbActions.onSpamClick()
            },
        )

        // Every top-filter tap goes through onFilterClick, so the inbox change and the logging
        // stay together.
        TopCategoryBox(
            lnbUnreadCountInboxFolder = uiState.unReadCount,
            selectedIndex = selectedMenuIndex,
            onClick = ::onFilterClick,
        )
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider,
        )

        // Gets the same selected index as the filter row, so either part can mark the current
        // menu.
        LNBCategoryList(
            networkState = networkState,
            lnbLists = uiState.categories,
            modifier = Modifier,
            targetMenuIndex = selectedMenuIndex,
            targetLogin = selectedAccountEmail,
            lazyListState = state,
            isEnvironmentEnabled = lnbViewModel.isEnvironmentEnabled,
            onViewProfileClick = onViewAppProfileClick,
            onAccountPeopleClick = onViewAccountPeopleClick,
            onFromSearch = onFromSearch,
            onInitCategoryList = { task ->
                when (task.type) {
                    // The VIP group title's open state is saved in flag C.
                    LnbMenuType.VipMailGroupTitle -> {
                        lnbViewModel.setEnvironmentFlagC(task.opened)
                    }

                    // The smart mail group title's open state is saved in flag B.
                    LnbMenuType.SmartMailGroupTitle -> {
                        lnbViewModel.setEnvironmentFlagB(task.opened)
                    }

                    else -> {
                        // Any other menu type that reports its open state uses flag A, so all
                        // those types share one flag.
                        lnbViewModel.setEnvironmentFlagA(task.opened)
                    }
                }
            },
            onChangeShowFolder = { index, isOpen ->
                lnbViewModel.setShowFolder(
                    index = index,
                    isOpen = isOpen,
                )
            },
            onShowImportToast = {
                val message = context.getString(R.string.import_toast_message)
                toastViewModel.showToast(message)
            },
            onMenuItemSelected = { index, menuType ->
                LnbActions.onCategoryClick(index, menuType)

                when (menuType) {
                    // Every selection is logged as a category click before this branch runs. Only
                    // the import entry leaves the menu flow; every other type is passed to
                    // onMenuClick with its index.
                    LnbMenuType.ImportSetting -> {
                        LnbActions.onTrashEmptyClick()

                        // Refreshes the POP3 account list, then opens the external mailbox
                        // settings screen.
                        settingsViewModel.updatePop3AccountList(
                            context = context,
                            toastViewModel = toastViewModel,
                        )
                        onOpenSettings(SettingsID.EXTERNAL_MAILBOX_SETTINGS)
                    }

                    else -> {
                        onMenuClick(index)
                    }
                }
            },
            onFavoriteMenuClick = {
                onFavoriteMenuClick()
                LnbActions.onMailboxClick()
            },
            onGoVipPeopleClick = { senderEmail, senderName, index ->
                LnbActions.onCategoryClick(index, LnbMenuType.VipMailGroup)
                onGoVipPeopleClick(
                    senderEmail,
                    senderName,
                    index,
                )
            },
        )
        // The effect is keyed on the LazyListState alone, so it runs again only when a different
        // state object is passed. Later changes to the saved position do not scroll the list
        // again.
        LaunchedEffect(state) {
            // Restores both the first visible item and its pixel offset, so the list comes back to
            // the exact place it was left.
            state.scrollToItem(
                index = lazyScrollPosition.firstVisibleItemIndex,
                scrollOffset = lazyScrollPosition.firstVisibleItemOffset,
            )
        }
    }

    // The spinner is emitted after the column rather than replacing it, so the drawer content
    // stays composed while loading.
    if (uiState.isLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The indicator's own Center alignment overrides the Box's TopStart default. With a
            // transparent track, only the accent-coloured arc is drawn.
            CircularProgressIndicator(
                modifier = Modifier
                    .width(64.dp)
                    .align(Alignment.Center),
                color = CustomThemeAccessor.colors.accent,
                trackColor = Color.Transparent,
            )
        }
    }
}
