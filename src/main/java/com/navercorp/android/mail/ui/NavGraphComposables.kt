/*
 * Renders the conversation screen at the second depth of the navigation graph. Content reads the
 * thread and folder from the back-stack route and collects list, count, selection and network
 * state from the view models. It then hands these values and a set of callbacks to
 * MailMoreListContainer. Loading starts whenever the thread keys change, and the depth-2 thread
 * keys are cleared when the entry leaves composition.
 */
package com.navercorp.android.mail.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import androidx.paging.compose.collectAsLazyPagingItems
import com.navercorp.android.mail.ResourceIds.StringIds
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.MailMoreListContainer
import com.navercorp.android.mail.ui.container.rememberMainListNds
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.ui.util.resolveMailBox
import com.navercorp.android.mail.util.UiState
import app.nds.MailKeys.SettingKey
import mail.task.MailItemForListTask

object NavGraphComposables {
    /**
     * Holds the view models and navigation actions for the screen, so Content needs only the
     * animation scope and back-stack entry on each navigation.
     */
    class NavGraphEntryRenderer(
        private val viewModel: MainViewModel,
        private val settingsViewModel: SettingsViewModel,
        private val lnbViewModel: CategoryViewModel,
        private val navigationActions: NavigationActions,
        private val modifier: Modifier,
        private val toastViewModel: ToastViewModel,
        private val bodyViewModel: BodyViewModel,
        private val translateViewModel: TranslateViewModel
    ) {
        @Composable
        fun Content(
            scope: AnimatedContentScope,
            backStackEntry: NavBackStackEntry
        ) {
            // Decodes the typed route arguments, so the entry must belong to the
            // DestinationConversationDepth2 destination.
            val destination = backStackEntry.toRoute<DestinationConversationDepth2>()

            val context = LocalContext.current

            val title = stringResource(StringIds.conversationListTitle)
            val threadId = destination.threadID
            val threadSeq = destination.threadSN
            val folderSeq = destination.folderSN

            // Lifecycle-aware collection only updates these values while the entry is at least
            // STARTED.
            val revealedItemID by viewModel.revealedItemId.collectAsStateWithLifecycle()
            val selectItems by viewModel.selectItems.collectAsStateWithLifecycle()
            val previewSettingInfo by settingsViewModel.previewSettingsUiState.collectAsStateWithLifecycle()
            val conversationTotalCount: Int by viewModel.conversationTotalCount.collectAsStateWithLifecycle()
            val conversationUnreadCount: Int by viewModel.conversationUnreadCount.collectAsStateWithLifecycle()

            // Depth2
            val threadItems = viewModel.moreMailList.collectAsLazyPagingItems()
            // The resolved container type is shared by the navigator, the container and item
            // opening, so all three see the same mailbox.
            val mailBoxType =
                resolveMailBox(viewModel.folderTypeState.value, lnbViewModel.getFolder(viewModel.folderTypeState.value))
            val navigator = rememberMainListNds(viewModel.folderTypeState.value, mailBoxType)
            val state by viewModel.networkState.collectAsStateWithLifecycle()
            // Because both thread values are keys, recomposition does not refetch, but opening a
            // different thread cancels this effect and fetches again.
            LaunchedEffect(key1 = threadId, key2 = threadSeq) {
                viewModel.fetchMoreMailList(threadId, threadSeq)
            }

            // Keyed on Unit, this runs once per entry, and onDispose clears the depth-2 thread id
            // and threadSN only when the entry leaves composition.
            DisposableEffect(Unit) {
                onDispose {
                    viewModel.setConversationThreadIdForDepth2(threadId = null)
                    viewModel.setConversationThreadSNForDepth2(threadSN = null)
                }
            }

            // Back is handled only once
            var backFlag = remember { mutableStateOf(true) }
            var onBackPress: () -> Unit = {
                if (backFlag.value) {
                    // The flag is cleared before any side effect, so a second back event arriving
                    // during the pop skips the whole block.
                    backFlag.value = false
                    // The view setting and the reload are issued before popping, while this
                    // entry and its navigator are still composed. The folders' reload writes their
                    // unread mails, the list's load after it the unread threads the title counts.
                    navigator.trackBack(SettingKey.ViewSetting.ViewConvertSetting)
                    viewModel.refreshMailList()
                    navigationActions.popUpBackStack()
                }
            }

            // This result is consumed by showResultToast at the end of Content.
            val resultUpdateMarkedStatus by viewModel.resultUpdateMarkedStatus.collectAsStateWithLifecycle()

            // Forwards the mail IDs and archive flag unchanged to deleteMailItems, and is passed
            // to the container as onSelectionChange.
            val handleDeleteMails: (mailIDList: List<MailID>, isArchive: Boolean) -> Unit = { mailIDList, isArchive ->
                viewModel.deleteMailItems(mailIDList, isArchive)
            }
            // The preview settings decide whether attachments and body text appear, and the
            // positional bodyViewModel argument follows networkState.
            MailMoreListContainer(
                modifier = modifier,
                editMode = false,
                mailItems = threadItems,
                mainViewModel = viewModel,
                toastViewModel = toastViewModel,
                categoryViewModel = lnbViewModel,
                networkState = state,
                bodyViewModel,
                containerType = mailBoxType,
                flag1 = previewSettingInfo.isAttachmentVisible,
                flag2 = previewSettingInfo.isBodyVisible,
                flag3 = true,
                title = title,
                folderSN = conversationTotalCount,
                mailCount = conversationUnreadCount,
                listMode = folderSeq,
                selectedCount = revealedItemID,
                selectItem = selectItems,
                onRefresh = {
                    if (state == UiState.DefaultState) {
                        // In the default network state, refresh adds a notice toast, and in every
                        // state it then resets the conversation with the same thread and folder
                        // values.
                        toastViewModel.showToast(context.getString(StringIds.showMessageAndMoveNotice))
                    }
                    viewModel.resetConversationState(threadId, threadSeq, folderSeq)
                },
                onSelectionChange = handleDeleteMails,
                onItemClick = { mailItemForListTask: MailItemForListTask ->
                    mailItemForListTask.openMailItems(
                        folderSeq,
                        mailBoxType,
                        navigationActions,
                        threadItems,
                        bodyViewModel = bodyViewModel
                        , translateViewModel,
                    )
                },
                onItemsUpdate = { mailIDList, isArchive ->
                    viewModel.moveMailsWithToast(context, toastViewModel, mailIDList, isArchive)
                },
                onDelete = { folderId, mails ->
                    if (state == UiState.DefaultState) {
                        // Unlike refresh, delete does not proceed in the default state, because
                        // the notice replaces the call to deleteMail.
                        toastViewModel.showToast(context.getString(StringIds.resolveMailActionNotice))
                    } else {
                        viewModel.deleteMail(context, toastViewModel, folderId, mails)
                    }
                },
                onBack = { onBackPress.invoke() })

            // This runs on each recomposition with the latest marked-status result, and the
            // trailing lambda lets it clear that result through clearResultUpdateMarked.
            showResultToast(resultUpdateMarkedStatus, toastViewModel, context, context.getString(StringIds.resultUpdateMarkedMessage)) {
                viewModel.clearResultUpdateMarked()
            }
        }
    }
}
