/*
 * Builds the body of the main mail screen. It shows either a receipt-confirmation list or the
 * general mail list, depending on the current mail type value. The class keeps its view models and
 * navigation actions as constructor fields and is called like a composable function through
 * invoke. That function collects view model flows into Compose state and hands the values to the
 * chosen list container, together with callbacks. The callbacks turn user actions into view model
 * calls, navigation and toasts; several of them check the network state first and show an
 * unavailable toast instead of acting when it is DefaultState. After the list, the mark results
 * are passed to toasts and then cleared through the view model.
 */
package com.navercorp.android.mail.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.paging.compose.collectAsLazyPagingItems
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.ui.container.MailContainerType
import com.navercorp.android.mail.ui.container.MailListContainer
import com.navercorp.android.mail.ui.container.MailListReceiptConfirm
import com.navercorp.android.mail.ui.util.resolveMailBox
import com.navercorp.android.mail.util.UiState
import mail.task.MailRequestStatus
import mail.task.SortOrder
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.preprocessing.InstructionViewModel
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import kotlinx.coroutines.launch

/**
 * The callbacks capture mailTypeState itself rather than its value, so each callback reads the
 * mail type current at the moment it runs, not the one from the composition that created it.
 */
class MainScreenBodyContent(
    private val settingsViewModel: SettingsViewModel,
    private val mailViewModel: MainViewModel,
    private val toastViewModel: ToastViewModel,
    private val categoryViewModel: CategoryViewModel,
    private val navigationActions: NavigationActions,
    private val context: Context,
    private val mailTypeState: State<Int>,
    private val bodyViewModel: BodyViewModel,
    private val instructionViewModel: InstructionViewModel,
    private val isFullScreen: Boolean,
    private val listState: LazyListState,
    private val searchViewModel: SearchViewModel,
    private val onWriteResult: (Context, ComposeType, Int, Int, String?) -> Unit,
    private val translateViewModel: TranslateViewModel,
) {
    /**
     * Being an operator invoke, an instance is called like a composable function; every
     * recomposition collects state again and picks one of the two list branches.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
        // resumes afterwards, so these values may be stale until the screen is started again.
        val previewSettingInfo = settingsViewModel.previewSettingsUiState.collectAsStateWithLifecycle()
        val networkStateUi = mailViewModel.networkState.collectAsStateWithLifecycle()
        // Mail type 2 alone shows the receipt-confirmation list, and every other value goes to the
        // general list; each branch collects only its own paging flow.
        if (mailTypeState.value == 2) {
            val mailItems = mailViewModel.receiptMailListState.collectAsLazyPagingItems()

            // The menu callback opens sender settings without a sender address, unlike the general
            // list; confirming cancels the sending of the given originSN with its send status.
            MailListReceiptConfirm(
                toastViewModel = toastViewModel,
                viewModel = mailViewModel,
                modifier = Modifier.fillMaxSize(),
                mailItems = mailItems,
                networkState = networkStateUi.value,
                onMenuSelect = { settingsType ->
                    navigateToSenderSettings(
                        settingsViewModel,
                        categoryViewModel,
                        settingsType,
                        navigationActions
                    )
                },
                onConfirm = { originSN, sendStatus ->
                    mailViewModel.cancelSendingMail(
                        context,
                        toastViewModel,
                        originSN,
                        sendStatus
                    )
                },
                onItemClick = { task ->
                    mailViewModel.setReceiptMail(task.mailSN)
                    navigationActions.navigateToReceiptMore.invoke(mailViewModel)
                }
            )
        } else {
            // Read once per recomposition; a settings change recomposes and passes the new flag
            // down.
            val isAttachmentVisible = previewSettingInfo.value.isAttachmentVisible

            val mailListItemState = mailViewModel.mailListState.collectAsLazyPagingItems()

            val revealedItemId = mailViewModel.revealedItemId.collectAsStateWithLifecycle()
            val folderInfoUi = mailViewModel.folderInfoUiBase.collectAsStateWithLifecycle()
            val folderUnreadCount = mailViewModel.folderUnreadCount.collectAsStateWithLifecycle()
            val folderTotalCount = mailViewModel.folderTotalCount.collectAsStateWithLifecycle()
            // A non-empty folder title forces VIPBox for any mail type: a title "A" gives VIPBox,
            // while a null or empty title falls through to resolveMailBox with the box code and
            // that code's folder.
            val mailBoxType = when {
                !folderInfoUi.value.title.isNullOrEmpty() -> MailContainerType.VIPBox
                else -> {
                    resolveMailBox(
                        boxCode = mailTypeState.value,
                        folderType = categoryViewModel.getFolder(mailTypeState.value)
                    )
                }
            }

            // Both mark results are collected here so that the showResultToast calls after the
            // list see their latest values.
            val resultUpdateMarkedThreadState =
                mailViewModel.resultUpdateMarkedThread.collectAsStateWithLifecycle()
            val resultUpdateMarkedState =
                mailViewModel.resultUpdateMarked.collectAsStateWithLifecycle()

            // Re-run whenever the mail type changes
            LaunchedEffect(mailTypeState.value) {
                // LaunchedEffect cancels the previous run and starts a new one whenever the key
                // changes, so applyTimeSelection runs once per distinct mail type and not on every
                // recomposition.
                mailViewModel.applyTimeSelection(mailTypeState.value)
            }

            // The container receives state values and paging items from this composition and sends
            // every user action back through the lambdas below.
            MailListContainer(
                mailViewModel = mailViewModel,
                bodyViewModel = bodyViewModel,
                toastViewModel = toastViewModel,
                categoryViewModel = categoryViewModel,
                instructionViewModel = instructionViewModel,
                isFullScreen = isFullScreen,
                listState = listState,
                paddingValues = Modifier.fillMaxSize(),
                folderInfo = folderInfoUi.value,
                folderUnreadCount = folderUnreadCount.value,
                folderTotalCount = folderTotalCount.value,
                mailType = mailTypeState.value,
                mailBoxType = mailBoxType,
                isAttachmentVisible = isAttachmentVisible,
                isBodyVisible = previewSettingInfo.value.isBodyVisible,
                revealedItemId = revealedItemId.value,
                getMailItems = mailListItemState,
                onNavigationToListSettingsForSender = { settingsType, senderEmail ->
                    navigateToSenderSettings(
                        settingsViewModel,
                        categoryViewModel,
                        settingsType,
                        navigationActions,
                        senderEmail
                    )
                },
                onNavigationToFolder = { label ->
                    mailViewModel.changeFolder(label)
                    navigationActions.navigationToMailList.invoke()
                },
                onNavigationToConversationMore = { sender, title, _, unreadCount ->
                    mailViewModel.refreshSenderMails(sender, mailTypeState.value)
                    mailViewModel.setFolderUnreadCount(unreadCount)
                    val finalTitle = title.ifEmpty { sender }
                    navigationActions.navigateToSenderMore.invoke(
                        finalTitle,
                        sender,
                        mailTypeState.value,
                        false,
                        false
                    )
                },
                onNavigationToConversation = { mailTask, threadId ->
                    mailViewModel.resetConversationState(
                        threadId,
                        mailTask.mailSN,
                        mailTypeState.value
                    )
                    mailViewModel.setConversationUnreadCount(mailTask.bundleUnreadCount)
                    navigationActions.navigateToConversationMore.invoke(
                        threadId,
                        mailTask.mailSN,
                        mailTypeState.value,
                    )
                },
                onNavigationToRead = { mailIDList, isRead ->

                    mailViewModel.setMailsRead(context, toastViewModel, mailIDList, isRead)
                    mailViewModel.clearRevealedItemId()
                },
                // The server's answer is awaited in the view model's scope, off the screen's thread.
                onRead = { mailIDList, read -> mailViewModel.viewModelScope.launch {
                    // This call suspends inside the coroutine; the toast and the clearing below
                    // run only after it returns.
                    val resultUpdateRead = mailViewModel.updateThreadReadStatus(mailIDList, read)
                    // The result type selects the message: IndexedState gives a count,
                    // CancelledState gives the unavailable text, and any other result gives a
                    // plain done text.
                    when (resultUpdateRead) {
                        is ActionState2.IndexedState -> {
                            // For example, read true with offset 3 formats readCountFormat with 3,
                            // and read false with offset 3 formats unreadCountFormat with 3.
                            val resultString = if (read) {
                                context.getString(ResourceIds.StringIds.readCountFormat)
                            } else {
                                context.getString(ResourceIds.StringIds.unreadCountFormat)
                            }
                            // String.format uses the default locale, and offset fills the format's
                            // placeholder.
                            toastViewModel.showToast(
                                String.format(
                                    resultString,
                                    resultUpdateRead.offset
                                )
                            )
                        }

                        is ActionState2.CancelledState -> {
                            // A cancelled update only informs the user; nothing else is undone
                            // here.
                            toastViewModel.showToast(
                                context.getString(ResourceIds.StringIds.actionUnavailable)
                            )
                        }

                        else -> {
                            // This branch covers every other result, so the user still sees a done
                            // message even when no count came back.
                            val resultString = if (read) {
                                context.getString(ResourceIds.StringIds.readDone)
                            } else {
                                context.getString(ResourceIds.StringIds.unreadDone)
                            }
                            toastViewModel.showToast(resultString)
                        }
                    }

                    // The swiped item is closed for all three results, after the toast has been
                    // requested.
                    mailViewModel.clearRevealedItemId()
                } },
                onMail = { target, mailIDList ->
                    when (networkStateUi.value) {
                        // DefaultState is treated as unable to act: the move is not requested, but
                        // the revealed item is still cleared below.
                        UiState.DefaultState -> {
                            toastViewModel.showToast(
                                context.getString(ResourceIds.StringIds.actionUnavailable)
                            )
                        }

                        else -> {
                            // The target's display name is looked up in the current folder list
                            // and becomes an empty string when no folder has that folderSN; the
                            // last argument is true only when the list is ordered by conversation.
                            mailViewModel.moveMails(
                                context,
                                toastViewModel,
                                target,
                                categoryViewModel.folderListFlow().value.firstOrNull { it.folderSN == target }?.displayName ?: "",
                                mailIDList,
                                false,
                                0,
                                mailViewModel.orderType.value == SortOrder.Conversation
                            )
                        }
                    }
                    mailViewModel.clearRevealedItemId()
                },
                onDelete = { mailIDList ->
                    when (networkStateUi.value) {
                        // Same gate as the move: in DefaultState nothing is deleted, and the
                        // revealed item is cleared either way.
                        UiState.DefaultState -> {
                            toastViewModel.showToast(
                                context.getString(ResourceIds.StringIds.actionUnavailable)
                            )
                        }

                        else -> {
                            // The delete works on the thread ids given by the container, with the
                            // context and toast view model passed on for its own feedback.
                            mailViewModel.deleteThread(context, toastViewModel, mailIDList)
                        }
                    }
                    mailViewModel.clearRevealedItemId()
                },
                onUnread = { mailIDList, read, oftenMail ->
                    mailViewModel.setMailsMarked(mailIDList, read, oftenMail)
                },
                onSpam = { mailIDList, spam ->
                    mailViewModel.setMailsSpam(mailIDList, spam)
                },
                onNavigationToSettingsDepth2 = { settingsType ->
                    navigationActions.navigationToSettings2Depth.invoke(
                        settingsType,
                        mailTypeState.value
                    )
                },
                onSearchView = {
                    when (networkStateUi.value) {
                        // Search has its own unavailable message and leaves the current screen
                        // unchanged.
                        UiState.DefaultState -> {
                            toastViewModel.showToast(
                                context.getString(ResourceIds.StringIds.searchUnavailable)
                            )
                        }

                        else -> {
                            // The history is refreshed before navigating so the search screen
                            // opens with current entries.
                            searchViewModel.updateSearchHistory()
                            // The current mail type goes along so the search screen knows which
                            // box it was opened from.
                            navigationActions.navigationToSearch(mailTypeState.value)
                        }
                    }
                },
                onReadItemClick = { _, orderOption, task ->
                    // Mail type 3 opens the item in the composer as a draft
                    if (mailTypeState.value == 3) {
                        // No extra text is passed for a draft; the mail and folder serial numbers
                        // identify what the composer opens.
                        onWriteResult(context, ComposeType.DRAFT, task.mailSN, task.folderSN, null)
                    } else if (mailTypeState.value != 1 || task.requestStatus == MailRequestStatus.None) {
                        // In mail type 1 only items whose request status is None are opened
                        when (orderOption) {
                            // Time and Conversation order call openMailItems with identical
                            // arguments, so opening an item behaves the same in both.
                            SortOrder.Time -> {
                                // The paging items travel along, so the opened view works on the
                                // same list that was drawn.
                                task.openMailItems(
                                    mailFolderMenu = mailTypeState.value,
                                    mailBoxType = mailBoxType,
                                    navigationActions = navigationActions,
                                    mailListItemState = mailListItemState,
                                    bodyViewModel = bodyViewModel,
                                    translateViewModel = translateViewModel,
                                )
                            }

                            SortOrder.Conversation -> {
                                task.openMailItems(
                                    mailFolderMenu = mailTypeState.value,
                                    mailBoxType = mailBoxType,
                                    navigationActions = navigationActions,
                                    mailListItemState = mailListItemState,
                                    bodyViewModel = bodyViewModel,
                                    translateViewModel = translateViewModel,
                                )
                            }

                            // In sender order the sender's mails are loaded first, and the page
                            // opens inside the callback with that loaded list instead of the
                            // paging items.
                            SortOrder.Sender -> {
                                mailViewModel.loadSenderMails(
                                    task.sender.email,
                                    mailTypeState.value
                                ) { senderMailItems ->
                                    task.openMailPage(
                                        mailType = mailTypeState.value,
                                        mailBoxType = mailBoxType,
                                        navigationActions = navigationActions,
                                        senderMailItems = senderMailItems,
                                        bodyViewModel = bodyViewModel,
                                        translateViewModel = translateViewModel,
                                    )
                                }
                            }
                        }
                    }
                },
            )

            // Runs during composition with the current result and the shared message text; onDone
            // clears both the stored result and the action result.
            showResultToast(
                resultUpdateMarkedState.value,
                message = context.getString(ResourceIds.StringIds.markResultMessage),
                toastViewModel = toastViewModel,
                context = context,
                // The same result waits in mailActionResult for search and the second-level lists,
                // which would show it when opened next: handled here, it is cleared there too.
                onDone = { mailViewModel.clearResultUpdateMarked(); mailViewModel.clearMailActionResult() }
            )
            // The thread result has its own state and clears only itself, so the two mark results
            // are shown and reset independently.
            showResultToast(
                resultUpdateMarkedThreadState.value,
                message = context.getString(ResourceIds.StringIds.markResultMessage),
                toastViewModel = toastViewModel,
                context = context,
                onDone = { mailViewModel.clearResultUpdateMarkedThread() }
            )
        }
    }
}
