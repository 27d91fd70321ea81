/*
 * Builds the main activity's screen from the activity's view models and the state its caller
 * passes in. The effects at the top run around composition: the system bars follow the theme, the
 * drawer reset reruns on each change of the drawer's visibility, and two effects open the read
 * screen, one from the first row of the shortcut list and one from a given mail serial. Inside the
 * scaffold's box, children are drawn in order, each over the ones before it: the navigation graph,
 * the read screen, the drawer, the guide sheet, the toast, and the lock screen over everything.
 * The view-model flows are collected with the lifecycle, so collection pauses while the activity
 * is stopped.
 */
package com.navercorp.android.mail.ui

import android.os.Build
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import com.navercorp.android.mail.data.model.ApprovalStatus
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.body.BodyContainer
import com.navercorp.android.mail.ui.common.ToastMessageBox
import com.navercorp.android.mail.ui.container.InsertPassword
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import mail.task.MailListItem

/**
 * MainActivity's content: the system bar style, the navigation graph from the start pane, the
 * folder drawer (LNB) over it, the snackbar host and the toast. A read intent (a shortcut or
 * widget row, an in-app notification) opens the read screen once its list or mail is there.
 */
@Composable
internal fun MainScaffoldContent(
    context: MainActivity,
    navigationBarColor: Color,
    showFAB: Boolean,
    toastState: ToastMessage?,
    webViewLinkUrl: String?,
    state: LoginState?,
    isFinishState: MutableState<Boolean>,
    navigationActions: NavigationActions,
    containerKind: PaneType,
    navController: NavHostController,
    totalFolderMailListForShortCut: LazyPagingItems<MailListItem>,
    readSpecificMail: Int?,
    showPermission: Boolean,
    prilaTorStatus: ApprovalStatus?,
) {
    // The style is the key of the effect below, so edge-to-edge is applied again only when the
    // returned style differs from the last one, for example after a dark-mode switch or a new
    // navigation bar colour.
    val systemBarStyle = getSystembarStyle(isSystemInDarkTheme(), navigationBarColor)
    LaunchedEffect(systemBarStyle) {
        context.enableEdgeToEdge(statusBarStyle = systemBarStyle, navigationBarStyle = systemBarStyle)
    }
    // The view model keeps the asked-once count; the permission exists from API 33.
    if (showPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.CheckNotificationPermission()
    }

    val showLnbState = context.lnbViewModel.getShowLNBPopup().collectAsStateWithLifecycle()
    // LnbResetCoroutine is the effect's block. It gets the state object itself, so it reads the
    // current value, and it starts again each time the drawer is shown or hidden.
    LaunchedEffect(showLnbState.value, LnbResetCoroutine(context, showLnbState))

    // Work launched on this scope lasts as long as this composable stays in composition, not just
    // as long as one run of the effects below.
    val coroutineScope = rememberCoroutineScope()
    val readFromShortCut = totalFolderMailListForShortCut.itemCount > 0
    // Keyed on the item count, so the check runs again as pages arrive. For example, a count that
    // goes from 0 to 20 restarts the effect with readFromShortCut true and opens the row at index
    // 0. A drop back to 0 restarts it and opens nothing.
    LaunchedEffect(totalFolderMailListForShortCut.itemCount) {
        if (readFromShortCut) {
            goToReadFromTotalList(
                mailItems = totalFolderMailListForShortCut,
                index = 0,
                folderSN = context.model.folderInfoUiBase.value.folderSN,
                navigationActions = navigationActions,
                mainViewModel = context.model,
                bodyViewModel = context.bodyViewModel,
                translateViewModel = context.translateViewModel,
                coroutineScope = coroutineScope
            )
        }
    }
    // A serial equal to the previous key does not restart the effect, so the same mail is not
    // opened twice in a row. A null serial opens nothing.
    LaunchedEffect(readSpecificMail) {
        readSpecificMail?.let {
            goToReadFromTotalList(
                mailID = MailID(mailSN = it),
                navigationActions = navigationActions,
                mainViewModel = context.model,
                bodyViewModel = context.bodyViewModel,
                translateViewModel = context.translateViewModel,
                coroutineScope = coroutineScope
            )
        }
    }

    // Remembered so the host state and its queued snackbars survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    Scaffold(
        snackbarHost = { SnackbarHostContent(snackbarHostState).snackbarHostContent() },
    ) { _ ->
        Box(modifier = Modifier.fillMaxSize()) {
            // onBack sets isFinishState before finishing, so LoginStateCoroutine does not start
            // the login screen for an activity that is closing.
            NavGraph(
                mainViewModel = context.model,
                lnbViewModel = context.lnbViewModel,
                settingsViewModel = context.settingsViewModel,
                bodyViewModel = context.bodyViewModel,
                toastViewModel = context.toastViewModel,
                searchViewModel = context.searchViewModel,
                writeViewModel = context.writeViewModel,
                translateViewModel = context.translateViewModel,
                instructionViewModel = context.instructionViewModel,
                isWide = showFAB,
                navController = navController,
                readFromShortCut = readFromShortCut,
                navigationActions = navigationActions,
                paneType = containerKind,
                onBack = {
                    isFinishState.value = true
                    context.finish()
                },
            )
            // The read screen stands over the list (and search) while BodyViewModel shows a mail.
            val isShowBody by context.bodyViewModel.showBody.collectAsStateWithLifecycle()
            // Composed after NavGraph, so the read screen covers the list while it is shown.
            if (isShowBody) {
                BodyContainer(
                    Modifier.fillMaxSize(), context.model, context.bodyViewModel, context.writeViewModel, context.settingsViewModel,
                    context.lnbViewModel, context.toastViewModel, context.translateViewModel, navigationActions,
                )
            }
            // Placed after the read screen, so the opened drawer lies over it as well.
            AnimatedVisibility(visible = showLnbState.value) {
                LnbAnimatedContent(context, navigationActions, context, context).lnbContent(this)
            }
            // The install / update guide (InstructionViewModel's version check) rises as a sheet.
            val showNewInstallGuide by context.instructionViewModel.showNewInstallGuide.collectAsStateWithLifecycle()
            val showUpdateGuide by context.instructionViewModel.showUpdateGuide.collectAsStateWithLifecycle()
            if (showNewInstallGuide || showUpdateGuide) {
                // The remembered sheet content leaves composition once both flags are false, so
                // the next guide shown gets a new BottomSheetContent.
                val guideSheet = remember { BottomSheetContent(context) }
                // The sheet opens fully expanded and has no drag handle. Any dismissal, by swipe
                // or by a tap outside, goes through guideSheet.dismissSheet.
                ModalBottomSheet(onDismissRequest = { guideSheet.dismissSheet(context) }, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true), dragHandle = null) { with(guideSheet) { sheetContent() } }
            }
            // A null toast state draws nothing; a toast sits at the bottom centre over the layers
            // above.
            toastState?.let { toast ->
                ToastMessageBox(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    toastInfo = toast,
                )
            }
            // The app lock: onStart's checkAuthentication turns isPasswordLock on while a lock
            // password is stored; the entry screen covers everything and takes every touch until
            // checkPassword matches and turns it off.
            val isPasswordLock by context.settingsViewModel.isPasswordLock.collectAsStateWithLifecycle()
            // The last child of the box, so the lock screen lies over the toast, the sheet's host
            // content and the drawer.
            if (isPasswordLock) {
                val insertPasswordTask by context.settingsViewModel.insertPasswordTask.collectAsStateWithLifecycle()
                InsertPassword(
                    modifier = Modifier.fillMaxSize().background(CustomThemeAccessor.colors.background).pointerInput(Unit) {},
                    uiState = insertPasswordTask,
                    onInput = { context.settingsViewModel.checkPassword(it) {} },
                )
            }
        }
    }
}
