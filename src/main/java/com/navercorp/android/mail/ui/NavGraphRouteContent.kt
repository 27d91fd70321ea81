/*
 * Builds the mail list screen for a sender's depth-2 route. It decodes the route arguments from
 * the back stack entry and starts a sender-mail refresh keyed on the folder number. It collects
 * the view models' flows into Compose state and resolves the mailbox type. It then hands all of
 * these, plus callbacks for refresh, mark, open, state change, delete, back and settings, to
 * MailMoreListContainer. Two dispose effects clear the marked result and the sender when the route
 * leaves composition, and a result toast is evaluated after the list.
 */
package com.navercorp.android.mail.ui

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import androidx.paging.compose.collectAsLazyPagingItems
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.MailBoxType
import com.navercorp.android.mail.ui.container.MailMoreListContainer
import com.navercorp.android.mail.ui.container.rememberMainListNds
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.ui.util.resolveMailBox
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.UiState
import app.nds.MailKeys.SettingKey
import java.util.Calendar

/**
 * Holds the view models and navigation actions, so each invoke can rebuild the screen from one
 * back stack entry alone.
 */
internal class NavGraphRouteContent(
    private val viewModel: MainViewModel,
    private val settingsViewModel: SettingsViewModel,
    private val categoryViewModel: CategoryViewModel,
    private val modifier: Modifier,
    private val toastViewModel: ToastViewModel,
    private val bodyViewModel: BodyViewModel,
    private val navigationActions: NavigationActions,
    private val translateViewModel: TranslateViewModel,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // toRoute decodes the entry's arguments; title, folderSN, showLNBBtn and senderEmail are
        // all read from this one object.
        val folderArguments = backStackEntry.toRoute<DestinationSenderDepth2>()
        val context = LocalContext.current
        val activity = LocalActivity.current
        // Remembered across recompositions, so the time of the earlier back press survives; 0
        // means no press has been recorded yet.
        var lastBackTime by remember { mutableLongStateOf(0L) }
        val text = stringResource(R.string.back_press_exit_message)
        val folderName = folderArguments.title
        val folderSN = folderArguments.folderSN
        // Holds the same value as folderSN; both are passed on below, so changing one source
        // changes both.
        val mailFolderSerialNumber = folderArguments.folderSN
        val isHome = folderArguments.showLNBBtn

        // Keyed on folderSN, so the refresh runs on first composition and again only when the
        // folder number changes; a new senderEmail with the same folderSN does not rerun it.
        LaunchedEffect(
            key1 = folderSN,
            block = {
                viewModel.refreshSenderMails(folderArguments.senderEmail, folderSN)
            },
        )

        // With a Unit key the effect is set up once, and onDispose runs only when this route
        // leaves composition.
        DisposableEffect(Unit) {
            onDispose {
                viewModel.clearResultUpdateMarked()
            }
        }
        // Leaving the sender's list clears its sender, so the main list's Back is the list's again.
        DisposableEffect(Unit) { DisposeClearEffect(viewModel) }

        // These flows are collected only while the lifecycle is at least started, and each new
        // value recomposes this function.
        val revealedItemId by viewModel.revealedItemId.collectAsStateWithLifecycle()

        val selectItems by viewModel.selectItems.collectAsStateWithLifecycle()
        val previewSettingInfo by settingsViewModel.previewSettingsUiState.collectAsStateWithLifecycle()
        val unreadMailCount by viewModel.folderUnreadCount.collectAsStateWithLifecycle()
        val totalMailCount by viewModel.folderTotalCount.collectAsStateWithLifecycle()
        val moreMails = viewModel.getMoreMailList().collectAsLazyPagingItems()

        // The mailbox type comes from the folder number and the folder that the category view
        // model finds for it; FullMailBox also sets isFullMailbox.
        val mailBox =
            resolveMailBox(
                mailFolderSerialNumber,
                categoryViewModel.findFolder(mailFolderSerialNumber),
            )
        val isFullMailbox = mailBox == MailBoxType.FullMailBox

        val mainListNds = rememberMainListNds(mailFolderSerialNumber, mailBox)
        val networkState by viewModel.mailNetworkState.collectAsStateWithLifecycle()

        val resultUpdateMarkedStatus by viewModel.resultUpdateMarkedStatus.collectAsStateWithLifecycle()

        // On the home list a second back press within 3 seconds closes the app.
        fun onClickBack() {
            // The back press is tracked before branching, so every press is recorded, including
            // the one that closes the app.
            mainListNds.trackBack(SettingKey.CommonSetting)
            MailLogger.debug("NavGraph", ">>>? onClickBack")
            if (isHome) {
                val timeInMillis = Calendar.getInstance().timeInMillis
                // The 3000 ms limit is inclusive. For example, a first press at 10,000 stores
                // 10,000 and shows the toast. A press at 12,500 differs by 2,500 and finishes the
                // activity. A press at 14,000 would differ by 4,000, so it would store 14,000 and
                // show the toast again.
                if (lastBackTime != 0L && timeInMillis - lastBackTime <= 3000L) {
                    // If there is no current activity, the press does nothing further.
                    activity?.finish()
                } else {
                    MailLogger.debug(
                        "NavGraph",
                        ">>>? backCount($lastBackTime) current($timeInMillis) backMessage($text)",
                    )
                    lastBackTime = timeInMillis
                    toastViewModel.showToast(text)
                }
            } else {
                // Off the home list, the list state is reset before popping, and after the pop the
                // refresh flag is set and the folders are reloaded.
                viewModel.resetListState()
                navigationActions.popUpBackStack()
                viewModel.setNeedRefresh(true)
                viewModel.refreshFolders()
            }
        }

        // A disconnected state only adds a toast; refreshMailList is still called either way.
        val onRefresh = {
            if (networkState == UiState.DefaultState) {
                toastViewModel.showToast(context.getString(R.string.network_error_refresh))
            }
            viewModel.refreshMailList(folderSN, mailFolderSerialNumber)
            MailLogger.debug("NMailNavGraph", "onRefresh $mailFolderSerialNumber")
        }
        // Clears the revealed item; it is handed to showResultToast as its clear callback.
        val onClearItemSelect = {
            viewModel.clearRevealedItemId()
        }
        // The arguments are positional, so their order must match MailMoreListContainer's
        // parameter list, including the order of the trailing lambdas.
        MailMoreListContainer(
            modifier,
            isHome,
            moreMails,
            viewModel,
            toastViewModel,
            categoryViewModel,
            networkState,
            bodyViewModel,
            mailBox,
            previewSettingInfo.isAttachmentVisible,
            previewSettingInfo.isBodyVisible,
            isFullMailbox,
            folderName,
            totalMailCount,
            unreadMailCount,
            mailFolderSerialNumber,
            revealedItemId,
            selectItems,
            onRefresh,
            { mailIDList, selected ->
                viewModel.setMailsMarked(mailIDList, selected, false)
            },
            { task ->
                task.openMailItems(
                    mailFolderSerialNumber,
                    mailBox,
                    navigationActions,
                    moreMails,
                    bodyViewModel,
                    translateViewModel,
                )
            },
            { mailIDList, selected ->
                viewModel.changeMailsState(context, toastViewModel, mailIDList, selected)
            },
            { listFolderSN, mailIDList ->
                if (networkState == UiState.DefaultState) {
                    // Unlike refresh, deleting mails is skipped entirely while disconnected.
                    toastViewModel.showToast(context.getString(R.string.network_error_action))
                } else {
                    // The folder number comes from the container's callback, not from the route's
                    // folderSN.
                    viewModel.deleteMail(context, toastViewModel, listFolderSN, mailIDList)
                }
            },
            ::onClickBack,
            {
                navigateToSenderSettings(settingsViewModel, categoryViewModel, Int.MIN_VALUE, navigationActions, "")
                // The ham click is tracked only after navigation to the sender settings has been
                // requested.
                mainListNds.trackHam()
            },
        )
        // Called on every composition with the current marked-result status; the dispose effect
        // above clears that status when the route leaves.
        showResultToast(
            resultUpdateMarkedStatus,
            toastViewModel,
            context,
            context.getString(R.string.action_result_message),
            onClearItemSelect,
        )
    }
}
