/*
 * Shows a side drawer that slides in over a dimmed full-screen backdrop. It hosts DrawerMenu and
 * turns each of its callbacks into view-model calls and navigation actions. Visibility is saveable
 * state that starts false and is switched on by a launched effect, so AnimatedVisibility plays the
 * enter slide on first composition; most menu callbacks set it back to false before changing
 * folder or navigating. Three saveable warning flags, set by DrawerMenu callbacks, drive a
 * BottomMenuDialog drawn above the drawer, and both of its exit paths clear every flag and call
 * navigateToDestination(true). Panel width and slide distance depend on whether the screen style
 * is compact.
 */
package com.navercorp.android.mail.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.ui.common.BottomMenuDialog
import com.navercorp.android.mail.ui.common.Easings
import com.navercorp.android.mail.ui.lnb.DrawerMenu
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.settings.SettingsID
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.UiState
import editor.js.dpToPx
import editor.js.pxIntToDp

@Composable
fun LNBPopup(
    destinationLNB: DestinationLNB,
    lnbViewModel: CategoryViewModel,
    mainViewModel: MainViewModel,
    toastViewModel: ToastViewModel,
    settingsViewModel: SettingsViewModel,
    writeViewModel: WriteViewModel,
    navigationActions: NavigationActions,
    onDismiss: () -> Unit,
    onBack: () -> Unit = {
        // do nothing
    },
    onLogout: () -> Unit = {},
) {
    // Starts false on purpose: the first LaunchedEffect flips it to true after composition, which
    // gives AnimatedVisibility a false-to-true change to animate.
    var isPopupVisible by rememberSaveable { mutableStateOf(false) }
    // These three warning flags decide whether the dialog at the bottom is shown and which title
    // and description it uses; more than one can be true at once, and the precedence is fixed by
    // the if-chains below.
    var isShowWarningSelectSender by rememberSaveable { mutableStateOf(false) }
    var isShowWarningAddSender by rememberSaveable { mutableStateOf(false) }
    var isShowWarningSelectSenderClosed by rememberSaveable { mutableStateOf(false) }

    // Read during composition, so the launched effect below passes the theme background as it was
    // at that point.
    val color = CustomThemeAccessor.colors.background

    val context = LocalContext.current
    val density = LocalDensity.current
    val screenStyle = LocalScreenStyle.current

    LaunchedEffect(Unit) {
        isPopupVisible = true
    }

    // Keyed on isPopupVisible, so the navigation bar color is set again each time the drawer is
    // shown or hidden, always to the same background color.
    LaunchedEffect(isPopupVisible) {
        mainViewModel.setNavigationBarColor(color)
    }

    // Shared by the backdrop tap and logout: it hides the panel, calls navigateToDestination with
    // false, then calls onDismiss right away without waiting for the exit slide.
    fun closePopupAndNavigate() {
        isPopupVisible = false
        lnbViewModel.navigateToDestination(false)
        onDismiss()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The dim backdrop sits inside the system bar insets; tapping it closes the drawer, and
        // indication is null, so no ripple is drawn.
        BoxWithConstraints(
            modifier =
                Modifier
                    .fillMaxSize()
                    .systemBarsPadding()
                    .background(CustomThemeAccessor.colors.dimOverlay)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = {
                            closePopupAndNavigate()
                        }
                    ),
        ) {
            // This is the slide distance in pixels and is used as a negative offset, so the panel
            // starts and ends one full width off the left edge. On compact screens it is the whole
            // available width; otherwise it is the fixed 320 dp panel width.
            val maxWidthInPx =
                if (screenStyle.isCompact()) {
                    dpToPx(this.maxWidth).toInt()
                } else {
                    dpToPx(320.dp).toInt()
                }
            // On compact screens the panel fills the area. Otherwise it is a full-height 320 dp
            // column whose start is padded by the left display-cutout inset, converted back to dp;
            // the inset is always read as Ltr, so it is the physical left cutout whatever the
            // layout direction.
            val modifier =
                if (screenStyle.isCompact()) {
                    Modifier
                        .fillMaxSize()
                        .background(CustomThemeAccessor.colors.background)
                } else {
                    Modifier
                        .fillMaxHeight()
                        .width(320.dp)
                        .background(CustomThemeAccessor.colors.background)
                        .padding(start = pxIntToDp(WindowInsets.displayCutout.getLeft(density, LayoutDirection.Ltr), density))
                }
            // Entering takes 250 ms and exiting 200 ms, both with the same ease-out curve and the
            // same horizontal offset.
            AnimatedVisibility(
                visible = isPopupVisible,
                enter = slideInHorizontally(
                    animationSpec = tween(250, easing = Easings.easeOut),
                    initialOffsetX = { -maxWidthInPx }
                ),
                exit = slideOutHorizontally(
                    animationSpec = tween(200, easing = Easings.easeOut),
                    targetOffsetX = { -maxWidthInPx }
                )
            ) {
                Box(modifier = modifier) {
                    val senderEmail = destinationLNB.senderEmail
                    // The last selected folder SN marks the highlighted menu entry and is also
                    // passed along when opening a second-level settings page.
                    val lastSelectedIndex = mainViewModel.lastSelectedFolderSN.collectAsStateWithLifecycle()
                    val networkState = lnbViewModel.networkState.collectAsStateWithLifecycle()

                    MailLogger.debug("NMailListNavGraph >>", ">>> DrawerMenu last selected ${lastSelectedIndex.value}-$senderEmail")
                    val lnbUiState = lnbViewModel.lnbUiState.collectAsStateWithLifecycle()
                    // This list state lives inside the animated content, so it is lost once the
                    // panel leaves; the navigating callbacks save its first visible index and
                    // offset to lnbViewModel through updateScrollPosition first.
                    val scrollState = rememberLazyListState()

                    // Back only calls onDismiss; unlike closePopupAndNavigate, it does not hide
                    // the panel or call navigateToDestination.
                    BackHandler {
                        onDismiss()
                    }

                    DrawerMenu(
                        context = context,
                        lnbViewModel = lnbViewModel,
                        toastViewModel = toastViewModel,
                        settingsViewModel = settingsViewModel,
                        uiState = lnbUiState.value,
                        modifier = Modifier
                            .fillMaxSize(),
                        selectedMenuIndex = lastSelectedIndex.value,
                        selectedAccountEmail = senderEmail,
                        state = scrollState,
                        onViewAppProfileClick = {
                            isShowWarningSelectSender = true
                        },
                        onViewAccountPeopleClick = {
                            isShowWarningAddSender = true
                        },
                        onFromSearch = {
                            isShowWarningSelectSenderClosed = true
                        },
                        onMenuClick = { folderSN: Int ->
                            MailLogger.debug("NMailListNavGraph ", "DrawerMenu:onNavigateToSelect >>> folderSN ${folderSN}")
                            lnbViewModel.updateScrollPosition(scrollState.firstVisibleItemIndex, scrollState.firstVisibleItemScrollOffset)
                            isPopupVisible = false
                            mainViewModel.changeFolder(folderSN)
                            navigationActions.navigationToMailList()
                        },
                        onGoVipPeopleClick = { senderEmail: String, senderName: String, folderSN: Int ->
                            MailLogger.debug("NMailListNavGraph ", "DrawerMenu:onSelectSender >>> folderSN:${folderSN}")
                            isPopupVisible = false
                            lnbViewModel.updateScrollPosition(scrollState.firstVisibleItemIndex, scrollState.firstVisibleItemScrollOffset)
                            if (senderName.isNotEmpty()) {
                                // A non-empty sender name becomes the list title.
                                mainViewModel.refreshSenderMailsForVIP(title = senderName, senderEmail = senderEmail, folderSN = folderSN)
                            } else {
                                // With an empty name, the sender email is used as the title as
                                // well as the filter.
                                mainViewModel.refreshSenderMailsForVIP(title = senderEmail, senderEmail = senderEmail, folderSN = folderSN)
                            }
                            navigationActions.navigationToMailList()
                        },
                        onProfileBoxClick = {
                            if (networkState.value == UiState.DefaultState) {
                                // A network state equal to UiState.DefaultState shows the
                                // network-error toast instead of calling onBack.
                                toastViewModel.showToast(context.getString(R.string.toast_network_error))
                            } else {
                                onBack()
                            }
                        },
                        onFavoriteMenuClick = {
                            isPopupVisible = false
                            lnbViewModel.updateScrollPosition(scrollState.firstVisibleItemIndex, scrollState.firstVisibleItemScrollOffset)
                            writeViewModel.initialize(context, ComposeType.NEW, isWriteToMe = true)
                            navigationActions.navigationToWrite(false)
                        },
                        onOpenSettings = { settingsID: SettingsID? ->
                            isPopupVisible = false
                            if (settingsID == null) {
                                // A null settings id means the settings home, so the configuration
                                // is reloaded before navigating there.
                                mainViewModel.reloadConfiguration()
                                navigationActions.navigationToSettingsHome()
                            } else {
                                // A specific settings page gets its id together with the current
                                // folder SN.
                                navigationActions.navigationToSettings2Depth(settingsID.id, lastSelectedIndex.value)
                            }
                        },
                        onChangeInbox = { folderSN: Int ->
                            lnbViewModel.updateScrollPosition(scrollState.firstVisibleItemIndex, scrollState.firstVisibleItemScrollOffset)
                            mainViewModel.changeFolder(folderSN)
                            isPopupVisible = false
                            navigationActions.navigationToMailList()
                        },
                        onLogout = {
                            closePopupAndNavigate()
                            onLogout()
                        },
                    )
                }
            }
        }

        // This block is drawn after the BoxWithConstraints in the outer Box, so the dialog appears
        // above both the drawer and the backdrop.
        if (isShowWarningSelectSender || isShowWarningAddSender || isShowWarningSelectSenderClosed) {
            // If the select-sender flag is set, it sets the title; either of the other two flags
            // gives the other title.
            val titleMessage = if (isShowWarningSelectSender) {
                stringResource(R.string.v4)
            } else {
                stringResource(R.string.u4)
            }

            // For the description, the closed flag wins over the add flag; the select-sender case
            // falls through to the last message.
            val descriptionMessage = if (isShowWarningSelectSenderClosed) {
                stringResource(R.string.r4)
            } else if (isShowWarningAddSender) {
                stringResource(R.string.t4)
            } else {
                stringResource(R.string.s4)
            }

            // Dismissing and confirming both reset all three flags and call navigateToDestination
            // with true; only a confirmed result also clears a folder.
            BottomMenuDialog(
                title = titleMessage,
                moreContent = descriptionMessage,
                onDismissRequest = {
                    isShowWarningSelectSender = false
                    isShowWarningAddSender = false
                    isShowWarningSelectSenderClosed = false
                    lnbViewModel.navigateToDestination(true)
                },
                onChecked = { result: Boolean ->
                    if (result) {
                        // The select-sender case passes 4 to clearFolder; both the add-sender and
                        // closed cases pass 5.
                        if (isShowWarningSelectSender) {
                            settingsViewModel.clearFolder(context, toastViewModel, 4)
                        } else {
                            settingsViewModel.clearFolder(context, toastViewModel, 5)
                        }
                    }
                    isShowWarningSelectSender = false
                    isShowWarningAddSender = false
                    isShowWarningSelectSenderClosed = false
                    lnbViewModel.navigateToDestination(true)
                },
            )
        }
    }
}
