/*
 * Builds the navigation callbacks the mail UI invokes. Each action is a lambda property, so it can
 * be handed to composables as a plain function. Most actions hide the LNB through lnbViewModel
 * before calling NavController.navigate. navigationToLNB and navigationToReadContents never touch
 * NavController and only update view-model state. popUpBackStack pops only when more than one
 * back-stack entry has a non-blank route.
 */
package com.navercorp.android.mail.ui

import android.annotation.SuppressLint
import androidx.navigation.NavController
import androidx.navigation.navOptions
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.preprocessing.InstructionViewModel
import com.navercorp.android.mail.util.MailLogger

class NavigationActions(
    private val navController: NavController,
    private val instructionViewModel: InstructionViewModel? = null,
    private val lnbViewModel: CategoryViewModel,
    private val mainViewModel: MainViewModel
) {
    /**
     * Resets the list scroll to index 0 with offset 0 and hides the LNB. It shows the FAB unless
     * list mode is 2, then navigates to the mail list.
     */
    val navigationToMailList = {
        MailLogger.debug(TAG, ">>> navigationToListAll")
        mainViewModel.setScrollToIdx(0,0)

        lnbViewModel.setLnbVisibility(false)

        if (mainViewModel.listMode().value != 2) {
            mainViewModel.setShowFAB(true)
        } else {
            mainViewModel.setShowFAB(false)
        }

        navController.navigate(DestinationMailList.INSTANCE) {
            launchSingleTop = true
            // Entries above "moreDepth" are popped. "moreDepth" itself stays because inclusive is
            // not set.
            popUpTo("moreDepth")
        }
    }

    val navigationToWrite = { isFromReadContainer: Boolean ->
        lnbViewModel.setLnbVisibility(false)

        navController.navigate(DestinationWriteContainer(isFromReadContainer)) {
            launchSingleTop = true
            popUpToRoute // only read; no popUpTo target is set
        }
    }

    @SuppressLint("RestrictedApi")
    val popUpBackStack = {
        val isValidBs = navController.currentBackStack.value.filter {
            it.destination.route?.isNotBlank() == true
        }.size > 1
        if (isValidBs) {
            try {
                navController.popBackStack()
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed pop is logged and reported instead of rethrown, so the caller is not
                // interrupted.
                MailLogger.reportWithThrowable(TAG, "error from popBackStack", e)
            }
        }
    }

    /**
     * Delegates to lnbViewModel with true and the destination; no NavController call is made here.
     */
    val navigationToLNB = { folderSN: Int, email: String ->
        lnbViewModel.navigateToDestination(
            true, DestinationLNB(folderSN, email)
        )
    }

    val navigateToReceiptMore = { mainViewModel: MainViewModel ->
        navController.navigate(DestinationDetailReceipt.INSTANCE) {
        }
    }

    val navigateToSenderMore = { _title: String, _senderEmail: String, folderSN: Int, showLNBBtn: Boolean, shouldPopup: Boolean ->
        if(shouldPopup){
            // Popping first makes the sender screen replace the current one. The pop is still
            // subject to popUpBackStack's more-than-one-route check.
            popUpBackStack()
        }
        val options = navOptions {
            launchSingleTop = true
            popUpToRoute // only read; no popUpTo target is set
        }
        lnbViewModel.setLnbVisibility(false)
        navController.navigate(
            DestinationSenderDepth2(folderSN, _senderEmail, _title, showLNBBtn),
            options
        )
    }

    val navigateToConversationMore = { _threadId: String, conversationSN: Int, folderSN: Int ->
        lnbViewModel.setLnbVisibility(false)
        navController.navigate(
            DestinationConversationDepth2(
                conversationSN, _threadId, folderSN
            )
        ) {
        }
    }

    val navigationToSettingsHome =  {
        lnbViewModel.setLnbVisibility(false)

        navController.navigate(DestinationSettings()) {
            launchSingleTop = true
            popUpToRoute // only read; no popUpTo target is set
        }
    }

    val navigationToSettings2Depth = { settingsNavAddr: Int, menuTitleTextId: Int ->
        MailLogger.debug(TAG, ">>> navigationToSettingsHome")

        lnbViewModel.setLnbVisibility(false)
        navController.navigate(DestinationSettings(menuTitleTextId, settingsNavAddr))
    }

    val navigationToReadContents = { idx: Int,
                                     bodyViewModel: BodyViewModel,
                                     mailSN: Int,
                                     folderSN: Int ->

        lnbViewModel.setLnbVisibility(false)
        bodyViewModel.setOnReadingIndex(idx)
        bodyViewModel.beforeNetworkState = bodyViewModel.networkState.value
        bodyViewModel.updateDestinationBody(DestinationBody(mailSN, folderSN, idx))
        bodyViewModel.setShowBody(true)
    }

    val navigationToSearch = { folderSN: Int ->
        lnbViewModel.setLnbVisibility(false)
        navController.navigate(DestinationSearchContainer(folderSN)) {
            launchSingleTop = true
            popUpToRoute // only read; no popUpTo target is set
        }
    }

    companion object {
        /**
         * Tag passed to MailLogger for debug logs and error reports.
         */
        const val TAG = "NMaiNavigationActions"
    }
}
