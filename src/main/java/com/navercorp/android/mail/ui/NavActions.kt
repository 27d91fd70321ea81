/*
 * Helpers that turn a user's choice into navigation, either inside the app through
 * NavigationActions or out to the system Settings app. The mail-opening functions build a list of
 * MailID values from paging snapshots or a given list. They hand that list and the selected mailSN
 * to BodyViewModel, then navigate to the reading screen, either directly or through the view
 * model. The settings helpers build Intents that start a new task and clear any existing one.
 */
package com.navercorp.android.mail.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.net.toUri
import androidx.paging.compose.LazyPagingItems
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.MailContainerType
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.settings.SettingsID
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import mail.task.MailItemForListTask
import mail.task.MailListItem
import mail.task.ReceiptMailTask

/**
 * Matches only the nine SettingsID ids listed here; any other id returns false.
 */
fun isSettingsScreen(id: Int): Boolean =
    id == SettingsID.ENTRY_SCREEN_SETTINGS.id
            || id == SettingsID.SENDER_NAME_SETTINGS.id
            || id == SettingsID.NOTIFICATION_SETTINGS.id
            || id == SettingsID.MAILBOX_SETTINGS.id
            || id == SettingsID.SMART_MAILBOX_SETTINGS.id
            || id == SettingsID.CS_SETTINGS.id
            || id == SettingsID.ERROR_REPORT_SETTINGS.id
            || id == SettingsID.EXTERNAL_MAILBOX_SETTINGS.id
            || id == SettingsID.NOTICES_SETTINGS.id

fun MailItemForListTask.openMailItems(
    mailFolderMenu: Int,
    mailBoxType: MailContainerType,
    navigationActions: NavigationActions,
    mailListItemState: LazyPagingItems<MailListItem>,
    bodyViewModel: BodyViewModel,
    translateViewModel: TranslateViewModel,
) {
    // itemSnapshotList holds null for pages not yet loaded; those give an empty list, and each
    // loaded row's mailItems are flattened in order.
    val mailIds = mailListItemState.itemSnapshotList.flatMap {
        it?.mailItems?.map { item ->
            MailID(mailSN = item.mailSN, folderSN = item.folderSN, threadId = item.threadID)
        } ?: emptyList()
    }
    // This function does not navigate itself: navigationActions is passed on so updateMailList can
    // do it.
    bodyViewModel.updateMailList(
        mailItems = mailIds,
        mailSN = mailSN,
        containerType = mailBoxType,
        folderSN = mailFolderMenu,
        translateViewModel = translateViewModel,
        navigationActions = navigationActions
    )
}

fun MailItemForListTask.openMailPage(
    mailType: Int,
    mailBoxType: MailContainerType,
    navigationActions: NavigationActions,
    senderMailItems: List<MailID>,
    bodyViewModel: BodyViewModel,
    translateViewModel: TranslateViewModel,
) {
    val mailIds = senderMailItems
    // The index returned by setMailList becomes the first argument to navigationToReadContents,
    // and mailType is reused as both folderSN and the last argument.
    val selectedIndex = bodyViewModel.setMailList(
        mailItems = mailIds,
        mailSN = mailSN,
        containerType = mailBoxType,
        folderSN = mailType,
        translateViewModel = translateViewModel
    )
    navigationActions.navigationToReadContents(
        selectedIndex,
        bodyViewModel,
        mailSN,
        mailType
    )
}

fun openReceiptBox(
    position: Int,
    navigationActions: NavigationActions,
    receiptMailList: LazyPagingItems<ReceiptMailTask>,
    bodyViewModel: BodyViewModel,
    translateViewModel: TranslateViewModel,
) {
    // mapNotNull drops unloaded slots, so indexes can shift from paging positions: if position 1
    // is null, the item at position 3 lands at index 2, which is why mailSN rather than position
    // identifies the selection.
    val mailIds = receiptMailList.itemSnapshotList.mapNotNull { item ->
        item?.let { task ->
            MailID(
                mailSN = task.mailSN,
                folderSN = task.folderSN,
                threadId = task.threadID
            )
        }
    }
    // The same fixed value is passed as folderSN to setMailList and as the last argument to
    // navigationToReadContents.
    val selectedPosition = 2
    // peek reads the item without triggering a page load; an unloaded slot yields mailSN 0.
    val mailSN = receiptMailList.peek(position)?.mailSN ?: 0
    val selectedIndex = bodyViewModel.setMailList(
        mailItems = mailIds,
        mailSN = mailSN,
        containerType = MailContainerType.ReceiptBox,
        folderSN = selectedPosition,
        translateViewModel = translateViewModel,
    )
    navigationActions.navigationToReadContents(selectedIndex, bodyViewModel, mailSN, selectedPosition)
}

fun navigateToSenderSettings(
    settingsViewModel: SettingsViewModel,
    lnbViewModel: CategoryViewModel,
    folderSN: Int,
    navigationActions: NavigationActions,
    senderEmail: String = "",
) {
    // Both refreshes are started before navigationToLNB is called; senderEmail defaults to an
    // empty string when no sender is given.
    lnbViewModel.reloadFolders()
    settingsViewModel.refreshSettings()
    navigationActions.navigationToLNB(folderSN, senderEmail)
}

fun openAppDetailsSettings(context: Context) {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package: URI makes the details screen open for this app's own package.
        data = "package:${context.packageName}".toUri()
        // CLEAR_TASK takes effect only together with NEW_TASK.
        this.flags = this.flags or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
    context.startActivity(intent)
}

fun openNotificationSettings(activity: Activity, channelId: String? = null) {
    val intent = Intent().apply {
        // A non-null channelId selects the per-channel screen and adds EXTRA_CHANNEL_ID; null
        // falls back to the app-wide notification screen.
        action = channelId?.run {
            Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
        } ?: Settings.ACTION_APP_NOTIFICATION_SETTINGS
        channelId?.let {
            putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        }
        // The package extra is added in both cases, since both screens need to know which app to
        // show.
        putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        this.flags = this.flags or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
    activity.startActivity(intent)
}
