/*
 * Renders the notification detail settings screen: a header with a back action, a receive switch
 * and, while notifications are on, VIP and folder radio choices plus, in folder mode, a bordered
 * list of checkable folders. The composable keeps no selection state of its own, only the list
 * scroll state, so each toggle or choice appears only after the caller passes new parameters back
 * in. Every user action is logged through trackEvent before the matching callback runs.
 * trackSettingsAction turns a folder serial number into a logging key and skips numbers it cannot
 * map.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.nds.MailKeys.FolderKey
import app.nds.MailKeys.ListKey
import app.nds.MailKeys.SettingKey
import app.nds.NLogTracker
import app.nds.NdsScreenHandler
import app.notification.NotificationType
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.common.outlineBorder
import com.navercorp.android.mail.ui.common.verticalScrollBar
import com.navercorp.android.mail.ui.settings.util.SettingsItemCheck
import com.navercorp.android.mail.ui.settings.util.SettingsItemRadio
import com.navercorp.android.mail.ui.settings.util.SettingsItemSwitchDepth1
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsNotificationTypeUiState
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.horizontalPadding

/**
 * The radio `selected` flags and the folder check states all come from the caller, so whether VIP
 * and folder mode exclude each other depends on the caller.
 */
@Composable
fun SettingsNotificationDetail(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    detailEnabled: Boolean = true,
    vipSelected: Boolean,
    folderSelected: Boolean,
    notificationUiState: SettingsNotificationTypeUiState,
    onNotiChanged: (Boolean, Boolean) -> Unit = { _, _ -> },
    onAction: () -> Unit = {},
    onTypeSelected: (NotificationType) -> Unit = {},
    onCountSelected: (Int) -> Unit = {},
) {
    // Uses the same SetNotiList screen key that trackEvent attaches to every logged action.
    NdsScreenHandler(screen = ListKey.SetList.SetNotiList)

    Column(
        modifier = modifier
            .background(color = CustomThemeAccessor.colors.background)
    ) {
        Column {
            // Logs HeaderSetting/BackFolder before calling onAction, so the event is recorded even
            // if onAction navigates away.
            SettingsGNBTitle(title = stringResource(id = R.string.settings_notification_detail_title)) {
                trackEvent(
                    category = SettingKey.HeaderSetting,
                    action = FolderKey.BackFolder
                )
                onAction()
            }

            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = CustomThemeAccessor.colors.outline,
            )
        }

        // The same state drives both the LazyColumn and verticalScrollBar, which keeps the
        // scrollbar in step with the scroll position.
        val listState = rememberLazyListState()
        // This value is used only by the spacer. The folder rows below declare their own local
        // with the same name.
        val horizontalPadding = horizontalPadding()
        LazyColumn(
            modifier = Modifier
                .verticalScrollBar(
                    state = listState
                ),
            state = listState,
            contentPadding = PaddingValues(
                bottom = 20.dp,
            )
        ) {
            item {
                Column {
                    // Shows as on only when both enabled and detailEnabled are true. onNotiChanged
                    // receives the new switch value together with the current enabled flag, so the
                    // caller sees both.
                    SettingsItemSwitchDepth1(
                        title = stringResource(id = R.string.settings_notification_receive_title),
                        modifier = Modifier
                            .padding(horizontal = horizontalPadding(20.dp), vertical = 20.dp)
                            .wrapContentHeight()
                            .fillMaxWidth(),
                        subTitle = stringResource(id = R.string.settings_notification_receive_description),
                        onCheckedChange = { onNotiChanged(it, enabled) },
                        checked = enabled && detailEnabled,
                    )

                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = CustomThemeAccessor.colors.divider,
                    )
                }
            }

            // The radio rows exist only while the switch shows as on. Turning it off removes them
            // from the list entirely.
            if (enabled && detailEnabled) {
                item {
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                            .padding(horizontal = horizontalPadding)
                    )

                    // Logs VipSetting/VipFolder, then reports TYPE_VIP to the caller.
                    SettingsItemRadio(
                        title = stringResource(id = R.string.settings_notification_vip),
                        selected = vipSelected,
                        onClick = {
                            trackEvent(
                                category = SettingKey.VipSetting,
                                action = FolderKey.VipFolder
                            )
                            onTypeSelected(NotificationType.TYPE_VIP)
                        }
                    )
                }

                item {
                    // Logs MailboxSetting/InboxFolder, then reports TYPE_FOLDER.
                    SettingsItemRadio(
                        title = stringResource(id = R.string.settings_notification_folder),
                        selected = folderSelected,
                        onClick = {
                            trackEvent(
                                category = SettingKey.MailboxSetting,
                                action = FolderKey.InboxFolder
                            )
                            onTypeSelected(NotificationType.TYPE_FOLDER)
                        }
                    )
                }
            }

            // Folder rows need folder mode on top of both enabled flags. An empty foldersCanNoti
            // gives items(0) and draws nothing.
            if (enabled && detailEnabled && folderSelected) {
                // The count is read once and reused in the border checks. For example, a count of
                // 1 makes the single row draw the full outline.
                val folderCount = notificationUiState.foldersCanNoti.size
                items(folderCount) {
                    // Shadows the outer horizontalPadding with a 25.dp-based value, which becomes
                    // the start inset of each folder row.
                    val horizontalPadding = horizontalPadding(25.dp)
                    Box(
                        modifier = Modifier
                            .padding(
                                start = horizontalPadding,
                                end = horizontalPadding(10.dp),
                            )
                            .then(
                                // The first row draws the top edge, the last row the bottom edge
                                if (it == 0) {
                                    // The first row always draws the top edge. It draws the bottom
                                    // edge and bottom padding only when folderCount is 1, so one
                                    // folder gets a complete rounded box with 4.dp padding above
                                    // and below.
                                    Modifier
                                        .outlineBorder(
                                            width = 1.dp,
                                            color = CustomThemeAccessor.colors.outline,
                                            radius = 10.dp,
                                            bottom = folderCount == 1,
                                        )
                                        .padding(
                                            top = 4.dp,
                                            end = 20.dp,
                                            bottom = if (folderCount == 1) 4.dp else 0.dp,
                                        )
                                } else if (it == notificationUiState.foldersCanNoti.size - 1) {
                                    // This branch is reached only when the list has at least two
                                    // rows, because index 0 takes the first branch. The last row
                                    // omits the top edge and adds 4.dp bottom padding to close the
                                    // outline.
                                    Modifier
                                        .outlineBorder(
                                            width = 1.dp,
                                            color = CustomThemeAccessor.colors.outline,
                                            radius = 10.dp,
                                            top = false,
                                        )
                                        .padding(end = 20.dp, bottom = 4.dp)
                                } else {
                                    // Middle rows draw neither top nor bottom edge, so the stacked
                                    // rows read as one continuous outline.
                                    Modifier
                                        .outlineBorder(
                                            width = 1.dp,
                                            color = CustomThemeAccessor.colors.outline,
                                            radius = 10.dp,
                                            top = false,
                                            bottom = false,
                                        )
                                        .padding(end = 20.dp)
                                }
                            ),
                        contentAlignment = Alignment.TopStart,
                    ) {

                        // A row is checked when its folderSN appears in notificationFolderSNList.
                        // Membership is the only link between the two lists.
                        val folderNameItem = notificationUiState.foldersCanNoti[it]
                        val isSelected = notificationUiState.notificationFolderSNList.contains(folderNameItem.folderSN)
                        // A click logs the folder through trackSettingsAction, then passes the
                        // folder's folderSN to onCountSelected.
                        SettingsItemCheck(
                            title = folderNameItem.displayName,
                            checked = isSelected,
                            onClick = {
                                trackSettingsAction(folderNameItem.folderSN)
                                onCountSelected(folderNameItem.folderSN)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps folderSN to a logging key. 0, 7, 8, 9 and 10 each have their own key, and -1000 maps to
 * MyMailFolder.
 */
fun trackSettingsAction(folderSN: Int) {
    val folderKey = when (folderSN) {
        0 -> {
            FolderKey.InboxFolder
        }

        7 -> {
            FolderKey.BillsFolder
        }

        8 -> {
            FolderKey.CafeFolder
        }

        9 -> {
            FolderKey.SnsFolder
        }

        10 -> {
            FolderKey.PromoFolder
        }

        -1000 -> {
            FolderKey.MyMailFolder
        }

        else -> {
            // Unlisted numbers from 11 up to 9,999,999 count as user folders, so 500 maps to
            // MyMailFolder. Numbers of 10 or below, such as 3 or -5, and numbers from 10,000,000
            // up give null.
            if (folderSN >= 10000000 || folderSN <= 10) {
                null
            } else {
                FolderKey.MyMailFolder //add user folder
            }
        }
    }

    // A null key means no event is logged for that folder.
    if (folderKey != null) {
        trackEvent(
            category = SettingKey.MailboxSetting,
            action = folderKey
        )
    }

}

/**
 * Every event in this file is logged under the SetNotiList screen key, with only the category and
 * action varying.
 */
private fun trackEvent(category: SettingKey, action: FolderKey) {
    NLogTracker.trackEvent(ListKey.SetList.SetNotiList, category, action)
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreviewSettingsAlarmDetail() {
    // Uses VIP mode, with detailEnabled left at its default of true, so the radio rows show but no
    // folder list appears.
    SettingsNotificationDetail(
        enabled = true,
        vipSelected = true,
        folderSelected = false, notificationUiState = SettingsNotificationTypeUiState(
            NotificationType.TYPE_FOLDER, listOf(0), emptyList()
        )
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreviewSettingsAlarmDetail_userFolder() {
    // Uses folder mode, so the folder rows render from whatever the state holds as foldersCanNoti.
    SettingsNotificationDetail(
        enabled = true,
        vipSelected = false,
        folderSelected = true, notificationUiState = SettingsNotificationTypeUiState(
            NotificationType.TYPE_FOLDER, listOf(0), emptyList()
        )
    )
}
