/*
 * Shows the receipt-confirmation mail list and connects its callbacks to the view models, the
 * toast and navigation. ScreenContent collects the detail receipt task and network state as
 * lifecycle-aware state, collects the receipt mail list as paging items, and remembers a flag for
 * the load-alarm dialog. When a mail is tapped, it finds that mail's index in the current paging
 * snapshot and asks MainViewModel.canLoadReceiptMail whether it may load. A yes opens the mail
 * through openReceiptBox, and a no raises the dialog. Dismissing the list pops the back stack.
 */
package com.navercorp.android.mail.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.paging.compose.collectAsLazyPagingItems
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.MailListReceiptConfirmMore
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.util.UiState

class MailScreenRoute(
    private val mainViewModel: MainViewModel,
    private val modifier: Modifier,
    private val toastViewModel: ToastViewModel,
    private val navigationActions: NavigationActions,
    private val bodyViewModel: BodyViewModel,
    private val translateViewModel: TranslateViewModel,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ScreenContent(animatedVisibilityScope = animatedVisibilityScope, backStackEntry = backStackEntry)
    }

    @Composable
    private fun ScreenContent(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Collection pauses while the screen's lifecycle is below STARTED and resumes on return.
        val receiptMailTask by mainViewModel.getDetailReceiptMailTask().collectAsStateWithLifecycle()
        val context = LocalContext.current
        val networkState by mainViewModel.getNetworkState().collectAsStateWithLifecycle()
        val receiptMailList = mainViewModel.getReceiptMailListState().collectAsLazyPagingItems()
        // Remembered so the dialog's visibility survives recomposition; both
        // displayLoadAlarmDialog and a refused load write it.
        val showLoadAlarmDialog = remember { mutableStateOf(false) }

        MailListReceiptConfirmMore(
            networkState = networkState,
            showLoadAlarmDialog = showLoadAlarmDialog.value,
            receiptMailTask = receiptMailTask,
            errorToastEvent = {
                if (networkState == UiState.DefaultState) {
                    // The error toast appears only while the network state is
                    // UiState.DefaultState, and any other state suppresses it.
                    toastViewModel.showToast(context.getString(ResourceIds.StringIds.errorToastMessage))
                }
            },
            displayLoadAlarmDialog = { show ->
                showLoadAlarmDialog.value = show
            },
            modifier = modifier,
            mailListEvent = { mailSN ->
                val position = receiptMailList.itemSnapshotList.indexOfFirst { it?.mailSN == mailSN }
                mainViewModel.canLoadReceiptMail(position) { canLoad ->
                    if (canLoad) {
                        // position is the mail's index among the loaded snapshot items, or -1 from
                        // indexOfFirst when no loaded item has that mailSN.
                        openReceiptBox(
                            position = position,
                            navigationActions = navigationActions,
                            receiptMailList = receiptMailList,
                            bodyViewModel = bodyViewModel,
                            translateViewModel = translateViewModel,
                        )
                        // Leaving the callback here keeps the dialog from opening after a
                        // successful open.
                        return@canLoadReceiptMail
                    }
                    // Reached only when canLoad is false, so the load-alarm dialog takes the place
                    // of opening the mail.
                    showLoadAlarmDialog.value = true
                }
            },
            displayToastMessage = { message ->
                toastViewModel.showToast(message)
            },
            cancelSendingMail = { position, mailRequestTask, failCode, detailFailCode ->
                mainViewModel
                    .cancelSendingMail(
                        context,
                        toastViewModel,
                        position,
                        mailRequestTask,
                        failCode,
                        detailFailCode,
                    )
            },
            onDismissRequest = {
                navigationActions.popUpBackStack()
            }
        )
    }
}
