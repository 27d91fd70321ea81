/*
 * Renders the receipt-confirmation list: a paged, pull-to-refresh list of sent mails. Each row
 * shows its receivers, a delivery or read status, the subject, a send or reserved time and, when
 * allowed, a cancel-send button. MailListReceiptConfirm owns the screen state and passes each
 * loaded ReceiptMailTask to MailListItemForReceiptConfirm. That row gets its status line from
 * getTimeDeliveredString and getStatusText, and its colours from ReceiptStatus.getColor. A cancel
 * tap stores the task and opens a bottom dialog, and only a confirmed choice reaches onConfirm
 * with the mail's serial and status. showReceiverListItem applies the same colour and status-text
 * rules to a single receiver row.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.domain.DateUtils
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.common.BottomMenuDialog
import com.navercorp.android.mail.ui.common.MailListTitleBar
import com.navercorp.android.mail.ui.common.NMailPullRefreshIndicator
import com.navercorp.android.mail.ui.common.NetworkErrorBody
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.common.RowWithFixedRightArea
import com.navercorp.android.mail.ui.common.verticalScrollBar
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.settings.measureTextHeight
import com.navercorp.android.mail.ui.settings.measureTextWidth
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.UiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.nds.MailKeys
import app.nds.NLogTracker
import mail.task.MailReceiptInfo
import mail.task.ReceiptMailTask
import mail.task.ReceiptStatus
import mail.task.ReceiverInfo
import mail.task.ReceiverTask
import mail.task.SortOrder
import java.util.Calendar

/**
 * Preview of six list rows, drawn once for each font size from FontSizePreviewProvider, so text
 * measurement and ellipsizing can be checked at every size; each with(...) block makes the
 * ReceiverTask the receiver, so this is what goes into ReceiptMailTask.
 */
@PreviewLight
@Composable
@Preview(widthDp = 320)
fun PreviewMailListItemForReceiptConfirm(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    // Four sample receivers that differ in status and in whether a display name is given, reused
    // across the rows below.
    val reciverInfo1 = ReceiverInfo(
        "sample.receiver@mail.example",
        "DESIGN_이름확정이 필요합니다 이름 길게 길게 길게 길게 길게",
        1689575045L,
        true,
        ReceiptStatus.FailToSend,
        null,
    )
    val reciverInfo2 = ReceiverInfo(
        "another.receiver@mail.example",
        "DESIGN22",
        1689575045L,
        true,
        ReceiptStatus.Read,
        null,
    )
    val reciverInfo3 = ReceiverInfo(
        "sample.receiver@mail.example",
        null,
        1689575045L,
        true,
        ReceiptStatus.ExceedQuota,
        null,
    )
    val reciverInfo4 = ReceiverInfo(
        "sample.receiver@mail.example",
        null,
        1689575045L,
        true,
        ReceiptStatus.NotRead,
        null,
    )

    NMailTheme(fontSize = fontSize) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            with(
                ReceiverTask(listOf(reciverInfo1, reciverInfo2, reciverInfo3), 3, 2),
            ) {
                MailListItemForReceiptConfirm(
                    ReceiptMailTask(
                        this,
                        99,
                        0,
                        null,
                        "01레퍼런스 리서치 내용 공유드립니다 내나댜나ㅓㅁ니ㅑ 메ㅑ나ㅐㅑㄴ미미마투죠 두줄 넘어라 롸롸롸롸롸롸롸 아나라라라니댜러재ㅣ댜러ㅐ탸얼",
                        -1L,
                        ReceiptStatus.NotRead,
                        1,
                    ),
                )
            }
            with(
                ReceiverTask(listOf(reciverInfo1), 1, 0),
            ) {
                MailListItemForReceiptConfirm(
                    ReceiptMailTask(
                        this,
                        99,
                        0,
                        null,
                        "02레퍼런스 리서치 내용 공유드립니다",
                        1689575045L,
                        ReceiptStatus.FailToCancelSend,
                    ),
                )
            }
            with(
                ReceiverTask(listOf(reciverInfo3), 1, 0),
            ) {
                MailListItemForReceiptConfirm(
                    ReceiptMailTask(
                        this,
                        99,
                        0,
                        null,
                        "03레퍼런스 리서치 내용 공유드립니다",
                        1289575045L,
                        ReceiptStatus.NotRead,
                    ),
                )
            }
            with(
                ReceiverTask(listOf(reciverInfo2), 1, 0),
            ) {
                MailListItemForReceiptConfirm(
                    ReceiptMailTask(
                        this,
                        99,
                        0,
                        null,
                        "04레퍼런스 리서치 내용 공유드립니다",
                        1289575045L,
                        ReceiptStatus.NotRead,
                    ),
                )
            }
            with(
                ReceiverTask(listOf(reciverInfo4), 1, 0),
            ) {
                MailListItemForReceiptConfirm(
                    ReceiptMailTask(
                        this,
                        99,
                        0,
                        null,
                        "05레퍼런스 리서치 내용 공유드립니다",
                        1989575045L,
                        ReceiptStatus.ReservedSend,
                        1,
                    ),
                )
            }

            with(
                ReceiverTask(listOf(reciverInfo4), 1, 0),
            ) {
                MailListItemForReceiptConfirm(
                    ReceiptMailTask(
                        this,
                        99,
                        0,
                        null,
                        "06레퍼런스 리서치 내용 공유드립니다",
                        1989575045L,
                        ReceiptStatus.WaitingSend,
                        1,
                    ),
                )
            }
        }
    }
}

/**
 * Shows one row per ReceiptStatus by copying a single multi-receiver task with each status, so the
 * status selection in getTimeDeliveredString and the groups of getColor can be compared side by
 * side.
 */
@Composable
@Preview(showBackground = true, widthDp = 360)
fun TimeDeliveredStringPreview() {
    val reciverInfo1 = ReceiverInfo(
        "sample.receiver@mail.example",
        "DESIGN_이름확정이 필요합니다 이름 길게 길게 길게 길게 길게",
        1689575045L,
        true,
        ReceiptStatus.FailToSend,
        null,
    )
    val reciverInfo2 = ReceiverInfo(
        "another.receiver@mail.example",
        "DESIGN22",
        1689575045L,
        true,
        ReceiptStatus.Read,
        null,
    )
    val reciverInfo3 = ReceiverInfo(
        "sample.receiver@mail.example",
        null,
        1689575045L,
        true,
        ReceiptStatus.ExceedQuota,
        null,
    )
    val reciverInfo4 = ReceiverInfo(
        "sample.receiver@mail.example",
        null,
        1689575045L,
        true,
        ReceiptStatus.NotRead,
        null,
    )
    val receiverInfos = listOf(
        reciverInfo1, reciverInfo2, reciverInfo3,
    )
    val receiverTask = ReceiverTask(receiverInfos, 3, 2)
    val receiptMailTask = ReceiptMailTask(
        receiverTask,
        99,
        0,
        null,
        "01레퍼런스 리서치 내용 공유드립니다 내나댜나ㅓㅁ니ㅑ 메ㅑ나ㅐㅑㄴ미미마투죠 두줄 넘어라 롸롸롸롸롸롸롸 아나라라라니댜러재ㅣ댜러ㅐ탸얼",
        -1L,
        ReceiptStatus.NotRead,
        1,
    )
    // Unknown is filtered out; every other enum entry, in declaration order, becomes one row.
    val statusList = ReceiptStatus.entries.filter { it != ReceiptStatus.Unknown }
    NMailTheme {
        LazyColumn {
            items(statusList.size) { index ->
                MailListItemForReceiptConfirm(
                    receiptMailTask.copy(mailSendStatus = statusList[index]),
                )
            }
        }
    }
}

/**
 * Same per-status list as TimeDeliveredStringPreview, but each copy swaps in a one-receiver
 * ReceiverTask, so every status can be seen with a lone receiver.
 */
@Composable
@Preview(showBackground = true)
fun TimeDeliveredStringSinglePreview() {
    val reciverInfo1 = ReceiverInfo(
        "sample.receiver@mail.example",
        null,
        1689575045L,
        true,
        ReceiptStatus.Read,
        null,
    )
    val receiverInfos = listOf(reciverInfo1)
    val receiverTask = ReceiverTask(receiverInfos, 1, 0)
    val receiptMailTask = ReceiptMailTask(
        receiverTask,
        99,
        0,
        null,
        "01레퍼런스 리서치 내용 공유드립니다 내나댜나ㅓㅁ니ㅑ 메ㅑ나ㅐㅑㄴ미미마투죠 두줄 넘어라 롸롸롸롸롸롸롸 아나라라라니댜러재ㅣ댜러ㅐ탸얼",
        -1L,
        ReceiptStatus.NotRead,
        1,
    )
    val statusList = ReceiptStatus.entries.filter { it != ReceiptStatus.Unknown }
    NMailTheme {
        LazyColumn {
            items(statusList.size) { index ->
                MailListItemForReceiptConfirm(
                    receiptMailTask.copy(
                        receivers = ReceiverTask(listOf(reciverInfo1), 1, 0),
                        mailSendStatus = statusList[index],
                    ),
                )
            }
        }
    }
}

/**
 * One sent-mail row: a top line with the receiver summary followed by the status or read time,
 * then the subject with the send or reserved time, plus a cancel-send button on the right when the
 * mail can still be cancelled. Tapping the row calls onClick and tapping the button calls
 * onCancelClick, each with this same task.
 */
@Composable
fun MailListItemForReceiptConfirm(
    receiptMailTask: ReceiptMailTask,
    onClick: (ReceiptMailTask) -> Unit = {},
    onCancelClick: (ReceiptMailTask) -> Unit = {},
) {
    // The same value serves as the leading spacer and the column's end padding, giving equal side
    // margins: 20dp on compact screens and 36dp otherwise.
    val lineEndSpace = if (LocalScreenStyle.current.isCompact()) 20.dp else 36.dp

    // with(receiptMailTask) brings receivers, title, mailSendStatus, cancelableCount and sendTime
    // into scope for the whole row.
    with(receiptMailTask) {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(color = MailTheme.colors.background)
                // 리플 없는 클릭
                .composed {
                    // composed lets the interaction source be remembered per use; with indication
                    // null the row reacts to taps without a ripple but still reports a button role
                    // to accessibility services.
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        role = Role.Button,
                        onClick = {
                            onClick(receiptMailTask)
                        },
                    )
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Spacer(modifier = Modifier.width(lineEndSpace))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = 0.dp,
                        top = 12.dp,
                        end = lineEndSpace,
                        bottom = 12.dp,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The pair's first part is the coloured visible text and its second part the plain
                // text used as the content description.
                with(getTimeDeliveredString(receiptMailTask)) {
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 2.dp),
                    ) {
                        // The receiver summary gets only the width left after the status text and
                        // the 5dp gap, so a long name ellipsizes while the status stays whole; a
                        // 300dp box whose status measures 80dp caps the name at 215dp.
                        val width = maxWidth -
                            measureTextWidth(first, MailTheme.typography.body1) - 5.dp
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // getStatusText yields either a receiver count or one receiver's name.
                            Text(
                                text = receivers.getStatusText(),
                                modifier = Modifier
                                    .widthIn(max = width),
                                color = MailTheme.colors.textPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MailTheme.typography.body2,
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = first,
                                modifier = Modifier.semantics {
                                    // Accessibility services read the pair's second part, which
                                    // for a read time is the second form returned by
                                    // DateUtils.formatDate, not the styled visible text.
                                    contentDescription = second
                                },
                                maxLines = 1,
                                style = MailTheme.typography.body1,
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.fillMaxWidth().height(2.dp))

                // 제목이 없으면 기본 문구 사용
                val subject = title?.takeIf { it.isNotEmpty() }
                    ?: stringResource(R.string.no_subject)

                // The cancel button goes in the right slot, aligned to the bottom of the left
                // column that holds the subject and date.
                RowWithFixedRightArea(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Bottom,
                    alignment = Alignment.BottomEnd,
                    rightRow = {
                        if (mailSendStatus == ReceiptStatus.WaitingSend || cancelableCount > 0) {
                            // The button appears for a WaitingSend mail whatever its count, and
                            // for any other status only while cancelableCount is above zero.
                            Box(
                                modifier = Modifier.padding(bottom = 4.5.dp),
                                contentAlignment = Alignment.BottomStart,
                            ) {
                                Box(
                                    modifier = Modifier
                                        .padding(start = 15.dp)
                                        .border(
                                            width = 1.dp,
                                            color = MailTheme.colors.outline,
                                            shape = RoundedCornerShape(5.dp),
                                        )
                                        .padding(horizontal = 12.dp, vertical = 7.5.dp)
                                        .semantics {
                                            // The button's content description is the mail's
                                            // subject, not its visible cancel label.
                                            contentDescription = subject
                                        }
                                        .clickable(role = Role.Button) {
                                            onCancelClick(receiptMailTask)
                                        },
                                ) {
                                    Text(
                                        text = stringResource(R.string.cancel_send),
                                        color = MailTheme.colors.textPrimary,
                                        maxLines = 1,
                                        style = MailTheme.typography.body1,
                                    )
                                }
                            }
                        }
                    },
                ) {
                    Column(modifier = Modifier.wrapContentSize()) {
                        Text(
                            text = subject,
                            modifier = Modifier.wrapContentSize(),
                            color = MailTheme.colors.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MailTheme.typography.body2,
                        )
                        // formatDate returns a pair whose first part is displayed and whose second
                        // part is used for accessibility, which is how dateText and
                        // dateDescription are built below.
                        val date = DateUtils.formatDate(LocalContext.current, sendTime, true)
                        // ReservedSend and WaitingSend use the reserved-time label; every other
                        // status, the cancel states included, uses the sent-time label.
                        val label = when (mailSendStatus) {
                            ReceiptStatus.ReservedSend, ReceiptStatus.WaitingSend ->
                                stringResource(R.string.reserved_time)

                            else -> stringResource(R.string.sent_time)
                        }
                        val dateText = "$label : ${date.first}"
                        val dateDescription = "$label : ${date.second}"
                        Spacer(modifier = Modifier.height(3.dp))
                        // The height is pinned to measureTextHeight of this same text in body1.
                        Text(
                            text = dateText,
                            modifier = Modifier
                                .height(measureTextHeight(dateText, MailTheme.typography.body1))
                                .semantics {
                                    contentDescription = dateDescription
                                },
                            color = MailTheme.colors.textSecondary,
                            style = MailTheme.typography.body1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Hosts the screen: a title bar, a divider, then an error body, an empty view or the paged list
 * depending on item count and load state, all under a pull-to-refresh indicator. It also handles
 * the double-back exit, network-error toasts and the cancel-send confirmation dialog.
 */
@Composable
fun MailListReceiptConfirm(
    toastViewModel: ToastViewModel,
    viewModel: MainViewModel,
    modifier: Modifier,
    mailItems: LazyPagingItems<ReceiptMailTask>,
    networkState: UiState,
    onMenuSelect: (Int) -> Unit = {},
    onConfirm: (Int, ReceiptStatus) -> Unit = { _, _ -> },
    onItemClick: (ReceiptMailTask) -> Unit = { _ -> },
) {
    // BottomDialog 상태 관리
    var showCancelDialog by rememberSaveable { mutableStateOf(false) }
    // 선택된 항목 상태 관리
    var selectedTask by remember { mutableStateOf<ReceiptMailTask?>(null) }
    // 앱 강제 종료 핸들링
    val activity = LocalActivity.current
    // Saved across recreation, so a configuration change between two presses keeps the
    // three-second exit window.
    var lastBackPressedTime by rememberSaveable { mutableLongStateOf(0L) }
    // Resolved during composition because BackHandler's lambda is not composable and cannot call
    // stringResource.
    val message = stringResource(R.string.press_back_again_to_exit)

    // Remembered so one navigator instance lives as long as this composition; its key is fixed to
    // the task list.
    val navigator = remember { MainNavigator(MailKeys.ListKey.AllListGroup.TaskList) }

    // Forwards the tap to the caller first, then logs the view-cancel-setting key through the
    // navigator.
    fun onItemClicked(task: ReceiptMailTask) {
        onItemClick(task)
        navigator.trackMail(MailKeys.SettingKey.ViewSetting.ViewCancelSetting)
    }

    // Captured here because the effects and coroutines below cannot read LocalContext themselves.
    val currentContext = LocalContext.current

    // Keyed on networkState, so it runs on first composition and again on each change; whenever
    // the state is DefaultState a network-error toast is shown.
    LaunchedEffect(networkState) {
        if (networkState == UiState.DefaultState) {
            toastViewModel.showToast(currentContext.getString(R.string.network_error))
        }
    }

    // 3초 안에 뒤로가기를 한 번 더 누르면 종료
    BackHandler {
        // With lastBackPressedTime at 0, the first press is far past 3000ms, so it records the
        // time and shows the toast. A second press 1500ms later finishes the activity, while one
        // 3500ms later just restarts the window.
        val now = Calendar.getInstance().timeInMillis
        if (now - lastBackPressedTime > 3000L) {
            lastBackPressedTime = now
            toastViewModel.showToast(message)
        } else {
            activity?.finish()
        }
    }

    var isRefreshing by rememberSaveable { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Shows the indicator, waits 1.5 seconds, shows a network-error toast if networkState is
    // DefaultState, then asks the view model for folder 2 and hides the indicator. The scope
    // belongs to this composition, so leaving the screen cancels a pending refresh before
    // changeFolder runs.
    fun refresh() = scope.launch {
        isRefreshing = true
        delay(1500L)
        if (networkState == UiState.DefaultState) {
            toastViewModel.showToast(currentContext.getString(R.string.network_error))
        }
        viewModel.changeFolder(2)
        isRefreshing = false
    }

    // The same state drives both the pullRefresh modifier on the list column and the indicator
    // drawn over it.
    val pullRefreshState = rememberPullRefreshState(refreshing = isRefreshing, onRefresh = ::refresh)

    // The outer Box lets the refresh indicator draw over the top centre of the list.
    Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = modifier
                .pullRefresh(state = pullRefreshState)
                .background(color = MailTheme.colors.background),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) gives the title bar and list all the height not used by other children of
            // the SpaceBetween column.
            Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
                // Count -1, edit mode off and a fixed time sort: this title bar only offers its
                // menu, which reports item 2 and tracks a screen, and a filter tap that is only
                // logged.
                MailListTitleBar(
                    title = stringResource(R.string.receipt_confirm),
                    count = -1,
                    isEditMode = false,
                    isAllSelected = false,
                    sortOrder = SortOrder.Time,
                    filterText = null,
                    onFilterClick = {
                        MailLogger.debug("MainContainer", "click filter")
                    },
                    onMenuClick = {
                        onMenuSelect(2)
                        NLogTracker.trackScreen(MailKeys.ListKey.RadioGroup.TaskRadio)
                    },
                )
                HorizontalDivider(
                    color = MailTheme.colors.divider,
                )

                // With no items, a load error shows the retry body, and a finished append with end
                // of pagination reached shows the empty view; while loading is still under way,
                // neither is drawn.
                if (mailItems.itemCount == 0) {
                    if (mailItems.loadState.hasError) {
                        NetworkErrorBody(
                            modifier = Modifier.fillMaxSize(),
                            onRetry = { refresh() },
                        )
                    } else if (mailItems.loadState.append is LoadState.NotLoading &&
                        mailItems.loadState.append.endOfPaginationReached
                    ) {
                        MailListEmpty()
                    }
                } else {
                    val listState = rememberLazyListState()
                    // derivedStateOf recomposes readers only when the at-end flag flips, not on
                    // every scroll offset change.
                    val reachedEnd by remember {
                        derivedStateOf { listState.isReachLastItem() }
                    }
                    // Restarts when reachedEnd or networkState changes, so the toast shows once
                    // per arrival at the end while the state is DefaultState.
                    LaunchedEffect(reachedEnd, networkState) {
                        if (reachedEnd && networkState == UiState.DefaultState) {
                            toastViewModel.showToast(currentContext.getString(R.string.network_error))
                        }
                    }
                    LazyColumn(
                        modifier = Modifier.verticalScrollBar(listState, 20.dp),
                        state = listState,
                    ) {
                        // Reading mailItems[index] also tells Paging which position is needed, so
                        // more pages load as the list scrolls; a null is a placeholder not yet
                        // loaded, and nothing is drawn for it.
                        items(mailItems.itemCount) { index ->
                            val pagingItem = mailItems[index]
                            if (pagingItem != null) {
                                // A cancel tap only stores the task and opens the dialog; nothing
                                // is cancelled until the dialog confirms.
                                MailListItemForReceiptConfirm(
                                    receiptMailTask = pagingItem,
                                    onClick = { task ->
                                        onItemClicked(task)
                                    },
                                    onCancelClick = { task ->
                                        selectedTask = task
                                        showCancelDialog = true
                                    },
                                )
                            }
                        }
                    }
                }
            }
            // Runs on every composition of this column with the current theme background colour.
            viewModel.updateBackgroundColor(MailTheme.colors.background)
        }
        NMailPullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
        )
    }

    // BottomDialog 조건부 표시
    if (showCancelDialog) {
        // The dialog is drawn only when both the flag and a task are set; the flag is saveable
        // while selectedTask is only remembered, so if the flag outlives the task nothing is
        // drawn.
        val task = selectedTask
        if (task != null) {
            // The title follows the task's status: reserved and waiting mails each get their own
            // wording, and every other status gets the generic cancel-send title.
            val dialogTitle = when (task.mailSendStatus) {
                ReceiptStatus.ReservedSend -> stringResource(R.string.cancel_reserved_send_title)
                ReceiptStatus.WaitingSend -> stringResource(R.string.cancel_waiting_send_title)
                else -> stringResource(R.string.cancel_send_title)
            }
            BottomMenuDialog(
                title = dialogTitle,
                moreContent = "",
                okTitle = R.string.confirm_cancel_send,
                onDismissRequest = {
                    selectedTask = null
                    showCancelDialog = false
                },
                onChecked = { isConfirmed ->
                    if (isConfirmed) {
                        // Only a confirmed choice reaches onConfirm; whether confirmed or not,
                        // both states are then cleared, which closes the dialog.
                        onConfirm(task.mailSN, task.mailSendStatus)
                    }
                    selectedTask = null
                    showCancelDialog = false
                },
            )
        }
    }
}

/**
 * Several receivers collapse into a count, so a receiverCount of 3 gives "3명의 받는이". With one or
 * none, a receiver with a nonzero checkTime supplies the name, otherwise the first receiver does.
 * A null result, from a null or empty list or a null name, becomes "Unknown".
 */
private fun ReceiverTask.getStatusText(): String =
    if (receiverCount > 1) {
        "${receiverCount}명의 받는이"
    } else {
        var text = receiverMoreInfos?.firstOrNull()?.name
        // 확인 시간이 있는 받는이를 우선 표시
        receiverMoreInfos?.firstOrNull { it.checkTime != 0L }?.let { text = it.name }
        text ?: "Unknown"
    }

/**
 * Builds the status text and its accessibility description, by default the status's string in
 * getColor's colour. Sending, NotRead, Read and ReceiveBlocked always switch to receiver-based
 * text when the receiver list is non-empty. The three cancel states do so only when receiverCount
 * is above 1.
 */
@Composable
fun getTimeDeliveredString(
    receiptMailTask: ReceiptMailTask,
): Pair<AnnotatedString, String> {
    var text = stringResource(receiptMailTask.mailSendStatus.stringRes)
    var color = receiptMailTask.mailSendStatus.getColor()
    val showReceiver = when (receiptMailTask.mailSendStatus) {
        ReceiptStatus.Sending, ReceiptStatus.NotRead, ReceiptStatus.Read, ReceiptStatus.ReceiveBlocked,
        -> true

        ReceiptStatus.CancelReservedSend, ReceiptStatus.CancelWaitingSend, ReceiptStatus.CancelSend,
        -> receiptMailTask.receivers.receiverCount > 1

        else -> false
    }
    // A null receiver list and an empty one are treated alike from here on.
    val receiverList = receiptMailTask.receivers.receiverMoreInfos?.takeIf { it.isNotEmpty() } ?: emptyList()

    val description: String
    if (showReceiver && receiverList.isNotEmpty()) {
        // A multi-receiver mail shows a read tally: receiverCount 3 and readCount 2 give "3명 중 2명
        // 읽음", with the read number in the secondary colour and the rest in the point colour; the
        // description is the same plain text.
        if (receiptMailTask.receivers.receiverCount > 1) {
            val countString = buildAnnotatedString {
                withStyle(SpanStyle(color = MailTheme.colors.textPoint)) {
                    append("${receiptMailTask.receivers.receiverCount}명 중 ")
                }
                withStyle(SpanStyle(color = MailTheme.colors.textSecondary)) {
                    append(receiptMailTask.receivers.readCount.toString())
                }
                withStyle(SpanStyle(color = MailTheme.colors.textPoint)) {
                    append("명 읽음")
                }
            }
            return countString to countString.text
        }
        // The first receiver with a nonzero checkTime is preferred; if none has one, the first
        // receiver is used.
        var receiver = receiverList.first()
        receiverList.firstOrNull { it.checkTime != 0L }?.let { receiver = it }
        // For Read, the text becomes that receiver's formatted read time and the description its
        // second formatted form; when no receiver has a checkTime, both are empty. Any other
        // status keeps its string and reuses it as the description.
        if (receiptMailTask.mailSendStatus == ReceiptStatus.Read) {
            if (receiver.checkTime != 0L) {
                val date = DateUtils.formatDate(LocalContext.current, receiver.checkTime, true)
                text = date.first
                description = date.second
            } else {
                text = ""
                description = ""
            }
        } else {
            text = stringResource(receiptMailTask.mailSendStatus.stringRes)
            description = text
        }
        color = receiptMailTask.mailSendStatus.getColor()
    } else {
        // Without receiver detail, the status string serves as both the visible text and the
        // description.
        description = text
    }
    // Every branch except the tally yields a single-colour string.
    val annotatedString = buildAnnotatedString {
        withStyle(SpanStyle(color = color)) {
            append(text)
        }
    }
    return annotatedString to description
}

/**
 * Maps statuses onto three theme colours: secondary text for ReservedSend, WaitingSend, Sending
 * and Read; negative for FailToSend, FailToCancelSend and ExceedQuota; and the point colour for
 * the rest, including Unknown. The when has no else, so a new ReceiptStatus entry will not compile
 * until it is placed in one of these groups.
 */
@Composable
fun ReceiptStatus.getColor(): Color = when (this) {
    ReceiptStatus.ReservedSend, ReceiptStatus.WaitingSend, ReceiptStatus.Sending,
    ReceiptStatus.Read,
    -> MailTheme.colors.textSecondary

    ReceiptStatus.NotRead, ReceiptStatus.ReceiveBlocked, ReceiptStatus.CancelReservedSend,
    ReceiptStatus.CancelWaitingSend, ReceiptStatus.CancelSend, ReceiptStatus.BeforeSend,
    ReceiptStatus.TextMail, ReceiptStatus.Unknown,
    -> MailTheme.colors.textPoint

    ReceiptStatus.FailToSend, ReceiptStatus.FailToCancelSend, ReceiptStatus.ExceedQuota,
    -> MailTheme.colors.negative
}

/**
 * One receiver of a sent mail in its receipt detail: the name, the receiver's status (a reserved
 * or waiting mail's own status for every receiver; the read time once read) and, while the
 * receiver's send can still be cancelled, a cancel button that hands the receiver to
 * [onReceiptSelected].
 */
@Composable
fun showReceiverListItem(
    mailSendStatus: ReceiptStatus,
    receiver: MailReceiptInfo,
    onReceiptSelected: (MailReceiptInfo) -> Unit,
) {
    // For a reserved or waiting mail, every receiver shows the mail's own status; otherwise each
    // receiver shows its own status.
    val status = when (mailSendStatus) {
        ReceiptStatus.ReservedSend, ReceiptStatus.WaitingSend -> mailSendStatus
        else -> receiver.status
    }
    // A Read receiver with a recorded checkTime shows the formatted time; with a zero checkTime it
    // falls back to the Read string.
    val statusText = if (status == ReceiptStatus.Read && receiver.checkTime != 0L) {
        DateUtils.formatDate(LocalContext.current, receiver.checkTime, true).first
    } else {
        stringResource(status.stringRes)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the name column the space left after the optional button, so long names
        // ellipsize instead of pushing the button out.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = receiver.displayName,
                color = MailTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MailTheme.typography.body2,
            )
            Text(
                text = statusText,
                color = status.getColor(),
                maxLines = 1,
                style = MailTheme.typography.body1,
            )
        }
        // Modifier order matters here: the 15dp start gap lies outside the border and the click
        // area, while the inner padding after clickable is part of the tappable area.
        if (receiver.availableCancel) {
            Text(
                text = stringResource(R.string.cancel_send),
                modifier = Modifier
                    .padding(start = 15.dp)
                    .border(width = 1.dp, color = MailTheme.colors.outline, shape = RoundedCornerShape(5.dp))
                    .clickable(role = Role.Button) { onReceiptSelected(receiver) }
                    .padding(horizontal = 12.dp, vertical = 7.5.dp),
                color = MailTheme.colors.textPrimary,
                maxLines = 1,
                style = MailTheme.typography.body1,
            )
        }
    }
}
