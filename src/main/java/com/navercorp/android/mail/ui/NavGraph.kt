/*
 * Builds the app's Compose navigation host: each type-safe destination class is mapped to the
 * screen that renders it, and the same shared view models are passed to every screen. The starting
 * screen comes from the pane type the caller picks. A write callback readies the write, translate
 * and body view models, then navigates to the write screen, and is handed to the mail list screen.
 * A separate helper turns the outcome of an action into a toast, then runs a completion callback.
 */
package com.navercorp.android.mail.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.preprocessing.InstructionViewModel
import com.navercorp.android.mail.ui.settings.Pop3Screen
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.util.WidthSizeClass

/**
 * Every view model is created by the caller and shared by every destination, so state set on one
 * screen, such as the draft set up in the write callback, is still there on the next screen. The
 * navController defaults to one remembered for this composition.
 */
@SuppressLint("RestrictedApi", "UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun NavGraph(
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel,
    lnbViewModel: CategoryViewModel,
    settingsViewModel: SettingsViewModel,
    bodyViewModel: BodyViewModel,
    toastViewModel: ToastViewModel,
    searchViewModel: SearchViewModel,
    writeViewModel: WriteViewModel,
    translateViewModel: TranslateViewModel,
    instructionViewModel: InstructionViewModel,
    isWide: Boolean,
    navController: NavHostController = rememberNavController(),
    windowParams: WidthSizeClass = LocalScreenStyle.current,
    readFromShortCut: Boolean,
    navigationActions: NavigationActions,
    paneType: PaneType = PaneType.LIST,
    onBack: () -> Unit = {},
) {
    // Passed to the mail list screen. The second Int argument sets isDraftRestore when it equals 6
    // or is at least 10,000,000; for example 6 and 10,000,000 give true, while 7 and 9,999,999
    // give false. Translation state is reset and the body view is hidden before navigating, so the
    // write screen opens without leftover body or translation state.
    val writeResultAction: (Context, ComposeType, Int, Int, String?) -> Unit =
        { context, writeType, accountId, mailId, mailbox ->
            writeViewModel.initialize(
                context = context,
                writeType = writeType,
                mailId = accountId,
                folderId = mailId,
                isDraftRestore = mailId == 6 || mailId >= 10000000,
            )

            translateViewModel.resetTranslateState()
            bodyViewModel.setShowBody(false)

            navigationActions.navigationToWrite(false)
        }

    // Set on the NavHost itself, so every destination fades in over 250 ms unless a destination
    // sets its own transition.
    val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
        fadeIn(
            animationSpec = tween(250),
        )
    }
    // Every destination fades out over 200 ms, 50 ms shorter than the fade-in.
    val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
        fadeOut(
            animationSpec = tween(200),
        )
    }
    // Read only when the NavHost first builds its graph. Any pane type not listed falls back to
    // the mail list. For example, PaneType.SETTINGS starts on DestinationSettings(), and
    // WRITE_CONTAINER starts on a write container built with false.
    val startDestination: Any = when (paneType) {
        PaneType.LIST -> DestinationMailList.INSTANCE
        PaneType.LNB -> DestinationLNB()
        PaneType.WRITE_CONTAINER -> DestinationWriteContainer(false)
        PaneType.SETTINGS -> DestinationSettings()
        else -> DestinationMailList.INSTANCE
    }

    // The host always fills the available space with its own Modifier; the caller's modifier goes
    // to each screen instead.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = Modifier.fillMaxSize(),
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        builder = {
            composable<DestinationMailList> {
                // isWide is used as isFabEnabled, and readFromShortCut is used as isActive. The
                // scope and back stack entry from composable are forwarded to MainScreenContent.
                MainScreenEntry(
                    mailViewModel = mainViewModel,
                    modifier = modifier,
                    isFabEnabled = isWide,
                    widthSizeClass = windowParams,
                    writeViewModel = writeViewModel,
                    navigationActions = navigationActions,
                    settingsViewModel = settingsViewModel,
                    toastViewModel = toastViewModel,
                    categoryViewModel = lnbViewModel,
                    writeResultAction = writeResultAction,
                    bodyViewModel = bodyViewModel,
                    searchViewModel = searchViewModel,
                    instructionViewModel = instructionViewModel,
                    isActive = readFromShortCut,
                    translateViewModel = translateViewModel,
                ).MainScreenContent(this, it)
            }
            composable<DestinationDetailReceipt> {
                // MailScreenRoute returns a value that is called at once with the animated scope
                // and the back stack entry; the three routes below follow the same pattern.
                MailScreenRoute(
                    mainViewModel = mainViewModel,
                    modifier = modifier,
                    toastViewModel = toastViewModel,
                    navigationActions = navigationActions,
                    bodyViewModel = bodyViewModel,
                    translateViewModel = translateViewModel,
                )(this, it)
            }
            composable<DestinationSenderDepth2> {
                NavGraphRouteContent(
                    viewModel = mainViewModel,
                    settingsViewModel = settingsViewModel,
                    categoryViewModel = lnbViewModel,
                    modifier = modifier,
                    toastViewModel = toastViewModel,
                    navigationActions = navigationActions,
                    bodyViewModel = bodyViewModel,
                    translateViewModel = translateViewModel,
                )(this, it)
            }
            composable<DestinationConversationDepth2> {
                // The same renderer pattern is used here: the dependencies are bound in the
                // constructor and rendering happens in Content.
                NavGraphComposables.NavGraphEntryRenderer(
                    viewModel = mainViewModel,
                    settingsViewModel = settingsViewModel,
                    lnbViewModel = lnbViewModel,
                    navigationActions = navigationActions,
                    modifier = modifier,
                    toastViewModel = toastViewModel,
                    bodyViewModel = bodyViewModel,
                    translateViewModel = translateViewModel,
                ).Content(this, it)
            }
            composable<DestinationSearchContainer> {
                MailListRouteContent(
                    searchViewModel = searchViewModel,
                    settingsViewModel = settingsViewModel,
                    navigationActions = navigationActions,
                    categoryViewModel = lnbViewModel,
                    bodyViewModel = bodyViewModel,
                    mainViewModel = mainViewModel,
                    toastViewModel = toastViewModel,
                    translateViewModel = translateViewModel,
                )(this, it)
            }
            composable<DestinationSettings> {
                // Unlike the other destinations, this screen receives no scope or back stack
                // entry, only the view models and navigationActions.
                Pop3Screen(
                    mainViewModel = mainViewModel,
                    viewModel = settingsViewModel,
                    modifier = modifier,
                    navigator = navigationActions,
                    toastViewModel = toastViewModel,
                )
            }
            composable<DestinationWriteContainer> {
                // This is the only destination given the raw navController, in addition to the
                // write, body and translate view models the write callback prepares.
                MailNavContent(
                    writeViewModel = writeViewModel,
                    navController = navController,
                    bodyViewModel = bodyViewModel,
                    modifier = modifier,
                    translateViewModel = translateViewModel,
                    settingsViewModel = settingsViewModel,
                    toastViewModel = toastViewModel,
                )(this, it)
            }
        },
    )
}

/**
 * The toast is chosen from the type of the result; a null result does nothing at all, and onDone
 * is not called.
 */
fun showResultToast(
    result: ActionState2?,
    toastViewModel: ToastViewModel,
    context: Context,
    message: String? = null,
    onDone: () -> Unit = {},
) {
    result?.let {
        // Ready and indexed states show no toast but still reach onDone below.
        if (it is ActionState2.ReadyState || it is ActionState2.IndexedState) {
        } else if (it is ActionState2.CancelledState) {
            // For a cancelled action, the message argument is ignored and the cancelled string is
            // always shown.
            toastViewModel.showToast(
                context.getString(R.string.action_cancelled),
            )
        } else {
            // Any other state shows the caller's message when one is given, and otherwise the
            // generic failure string.
            toastViewModel.showToast(
                message ?: context.getString(R.string.action_failed),
            )
        }

        // This runs once for every non-null result, whether or not a toast was shown.
        onDone()
    }
}
