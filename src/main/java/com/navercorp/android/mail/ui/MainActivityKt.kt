/*
 * Provides UI helpers for the main activity: choosing a system bar style from the dark-mode flag
 * and opening the read screen. Both goToReadFromTotalList overloads launch a coroutine in the
 * caller's scope. Each builds a MailID list, hands it to bodyViewModel.setMailList, navigates with
 * the list that call returns, and then passes null to mainViewModel. One overload reads every mail
 * in the loaded paging snapshot, and the other reads a single mail. A private helper returns a
 * remembered closed drawer state on non-expanded screens and a fresh one otherwise.
 */
package com.navercorp.android.mail.ui

import android.annotation.SuppressLint
import androidx.activity.SystemBarStyle
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.paging.compose.LazyPagingItems
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.MailBoxType
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mail.task.MailListItem

@Composable
fun getSystembarStyle(isDarkMode: Boolean, lightScrim: Color): SystemBarStyle {
    // The dark style takes only the scrim colour, while the light style receives the same colour
    // for both of its scrim arguments.
    return if (isDarkMode) {
        SystemBarStyle.dark(lightScrim.toArgb())
    } else {
        SystemBarStyle.light(lightScrim.toArgb(), lightScrim.toArgb())
    }
}

/**
 * Opens the read screen with every mail of the current list and clears the pending in-app notification.
 * */
@SuppressLint("CoroutineCreationDuringComposition")
fun goToReadFromTotalList(
    mailItems: LazyPagingItems<MailListItem>,
    index: Int,
    folderSN: Int,
    navigationActions: NavigationActions,
    mainViewModel: MainViewModel,
    bodyViewModel: BodyViewModel,
    translateViewModel: TranslateViewModel,
    coroutineScope: CoroutineScope
) {
    // Building the list, setting it, navigating and resetting run in this order inside one
    // coroutine.
    coroutineScope.launch {
        val mailListInReadPager = mutableListOf<MailID>()
        // A snapshot entry is null for a placeholder that is not loaded yet, and an entry can hold
        // several mails, so a list item with 3 mails adds 3 MailIDs.
        mailItems.itemSnapshotList.forEach {
            it?.mailItems?.onEach { mailData ->
                mailListInReadPager.add(
                    MailID(
                        mailSN = mailData.mailSN,
                        folderSN = mailData.folderSN,
                        threadId = mailData.threadID
                    )
                )
            }
        }
        // The index is looked up in the flattened MailID list, and an out-of-range index makes
        // mailSN fall back to 0.
        val tmpList = bodyViewModel.setMailList(
            mailItems = mailListInReadPager,
            folderSN = folderSN,
            containerType = MailBoxType.FullMailBox,
            mailSN = mailListInReadPager.getOrNull(index)?.mailSN ?: 0,
            translateViewModel = translateViewModel
        )
        // Navigation uses the list returned by setMailList, not the locally built one.
        navigationActions.navigationToReadContents(
            tmpList,
            bodyViewModel,
            folderSN,
            index
        )
        // The reset happens only after navigation has been requested.
        mainViewModel.updateIsReadFromShortCut(
            info = null
        )
    }
}

/**
 * Only read selected mail
 * */
@SuppressLint("CoroutineCreationDuringComposition")
fun goToReadFromTotalList(
    mailID : MailID,
    navigationActions: NavigationActions,
    mainViewModel: MainViewModel,
    bodyViewModel : BodyViewModel,
    translateViewModel: TranslateViewModel,
    coroutineScope: CoroutineScope
) {
    coroutineScope.launch {
        val mailListInReadPager = mutableListOf<MailID>()
        // A one-entry list limits the read pager to this mail alone.
        mailListInReadPager.add(mailID)
        val tmpList = bodyViewModel.setMailList(
            mailItems = mailListInReadPager,
            folderSN = mailID.folderSN,
            containerType = MailBoxType.FullMailBox,
            mailSN = mailID.mailSN,
            translateViewModel = translateViewModel
        )
        // This call passes mailSN in the slot where the other overload passes folderSN, and -1 in
        // place of an index.
        navigationActions.navigationToReadContents(
            tmpList,
            bodyViewModel,
            mailID.mailSN,
            -1
        )
        // Clears the in-app notification data by passing null once navigation has been requested.
        mainViewModel.setReadSpecificMail(
            inAppNotificationData = null
        )
    }
}

@Composable
private fun rememberSizeAwareDrawerState(
    isExpandedScreen: Boolean
): DrawerState {
    // rememberDrawerState is called on every composition, whatever the screen size, so the order
    // of composable calls stays the same.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    return if (!isExpandedScreen) {
        drawerState
    } else {
        // On expanded screens a new closed DrawerState is created on each call and is not
        // remembered.
        DrawerState(DrawerValue.Closed)
    }
}
