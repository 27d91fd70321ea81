/*
 * Hosts the mail body screen: it collects the body's UI state, builds the callbacks that link
 * BodyViewModel to the write, translate, main-list and navigation layers, and passes them to
 * BodyComposables.BodyContent. Each way out of the body (compose, finish, sender list) first calls
 * setShowBody(false). Compose and finish also reset translation.
 */
package com.navercorp.android.mail.ui.body

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.data.model.ReceiverAddress
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.NavigationActions
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.ui.write.MailIntentData
import com.navercorp.android.mail.ui.write.Rfc822TokenizerExt
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import mail.task.SortOrder

@Composable
fun BodyContainer(
    modifier: Modifier,
    mainViewModel: MainViewModel,
    bodyViewModel: BodyViewModel,
    writeViewModel: WriteViewModel,
    settingsViewModel: SettingsViewModel,
    lnbViewModel: CategoryViewModel,
    toastViewModel: ToastViewModel,
    translateViewModel: TranslateViewModel,
    navigationActions: NavigationActions
) {
    // Collected with lifecycle awareness. Its index becomes BodyContent's folderSN, which falls
    // back to 0 while the state is null.
    val bodyUiState by bodyViewModel.destinationBody.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val onStartComposeFromAction: (Context, ComposeType, Int, Int, String?) -> Unit =
        { context, writeType, mailSN, mode, serial ->
            // A new mail to an address (a body's mailto link, the read screen's sender sheet) starts with it as
            // recipient, which (as an intent's) is the origin that hasUnsavedChanges compares.
            val to = serial?.takeIf { writeType == ComposeType.NEW && mailSN == 0 }?.let { address ->
                MailIntentData(null, "", Rfc822TokenizerExt.tokenize2(address).map { ReceiverAddress(it.name, it.address) }, listOf(), listOf(), "", setOf())
            }
            writeViewModel.initialize(context, writeType, mailSN, mode, serial, intentData = to, isWriteToMe = mode == 6 || mode >= 10000000)
            translateViewModel.resetTranslateState()
            bodyViewModel.setShowBody(false)
            navigationActions.navigationToWrite(true)
        }
    // Binds the composable's LocalContext, so BodyContent can start compose without holding a
    // Context.
    val onStartWrite: (ComposeType, Int, Int, String?) -> Unit =
        { writeType, mailSN, mode, serial -> onStartComposeFromAction(context, writeType, mailSN, mode, serial) }

    // Only when BodyViewModel's folderSN currently equals 2 does it also tell MainViewModel to
    // update the receipt detail of the mail that was shown.
    val onFinishBody: () -> Unit = {
        translateViewModel.resetTranslateState()
        bodyViewModel.setShowBody(false)
        if (bodyViewModel.folderSN.value == 2) {
            // Reads the state's value at the moment of finishing, not a snapshot taken at
            // composition.
            val uiState = bodyViewModel.onReadyMailUiState.value
            mainViewModel.updateDetailReceiptMail(uiState.mailSN)
        }
        // By conversation the title counts the server's unread threads, which a load of the list brings
        // (the open marks an unread mail read), as after a conversation row's Read.
        if (mainViewModel.orderType.value == SortOrder.Conversation) mainViewModel.refreshMailList()
    }
    val onBackPressed: () -> Unit = { onFinishBody() }
    // An empty title falls back to the sender address: ("", "x@y", 3) shows "x@y" as the heading.
    // The sender list is refreshed before navigating.
    val onMailMoreClick: (String, String, Int) -> Unit =
        { title, senderEmail, folderSN ->
            mainViewModel.refreshSenderMails(senderEmail, folderSN)
            bodyViewModel.setShowBody(false)
            navigationActions.navigateToSenderMore(
                if (title.isEmpty()) senderEmail else title, senderEmail, folderSN, true, false
            )
        }
    // The handler is registered with enabled set to false, so system back does not reach
    // onBackPressed through it.
    BackHandler(false, onBackPressed)
    // The trailing lambda is the sender "more" handler. Removal delegates to MainViewModel's
    // deleteMail with this composition's context and toast model.
    BodyComposables.BodyContent(
        modifier = modifier,
        folderSN = bodyUiState?.index ?: 0,
        mainViewModel = mainViewModel,
        bodyViewModel = bodyViewModel,
        lnbViewModel = lnbViewModel,
        translateViewModel = translateViewModel,
        toastViewModel = toastViewModel,
        settingsViewModel = settingsViewModel,
        onStartWrite = onStartWrite,
        onFinish = onFinishBody,
        onUserMailRemove = { folderSN, mailIDList -> mainViewModel.deleteMail(context = context, toastViewModel = toastViewModel, folderSN = folderSN, senderMailList = mailIDList) }
    ) { title, senderEmail, folderSN ->
        onMailMoreClick(title, senderEmail, folderSN)
    }
}
