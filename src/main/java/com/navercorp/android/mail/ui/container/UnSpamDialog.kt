/*
 * Shows a bottom menu dialog for taking mail out of spam and sends its checked result through
 * handleSpamResult. A true result starts cancelSpam on the selected mail, passing false and a
 * callback that toggles edit mode. Every result is then reported to onClickDialog, and the dialog
 * is dismissed.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.common.BottomMenuDialog

@Composable
fun UnSpamDialog(
    isSpam: Boolean,
    selectItem: List<MailID>,
    onClickDialog: (spam: Boolean) -> Unit,
    onSuccess: () -> Unit = {},
    onDismissRequest: () -> Unit,
    cancelSpam: (Context, ToastViewModel, List<MailID>, Boolean, () -> Unit) -> Unit,
    toggleEditMode: () -> Unit,
    toastViewModel: ToastViewModel,
) {
    val context = LocalContext.current
    // With isSpam false nothing is composed, so the dialog disappears once the caller clears the
    // flag.
    if (!isSpam) return
    // onShow runs onSuccess. The onChecked lambda is remembered against every value it captures,
    // so it is rebuilt only when one of them changes.
    BottomMenuDialog(
        title = stringResource(id = R.string.unspam_dialog_title),
        moreContent = "",
        icon = R.drawable.unspam_dialog_icon,
        onShow = onSuccess,
        onDismissRequest = onDismissRequest,
        onChecked = remember(
            cancelSpam,
            context,
            toastViewModel,
            selectItem,
            toggleEditMode,
            onClickDialog,
            onDismissRequest
        ) {
            { result: Boolean ->
                handleSpamResult(cancelSpam, context, toastViewModel, selectItem, onClickDialog, onDismissRequest, toggleEditMode, result)
            }
        },
    )
}

fun handleSpamResult(
    cancelSpam: (Context, ToastViewModel, List<MailID>, Boolean, () -> Unit) -> Unit,
    context: Context,
    toastViewModel: ToastViewModel,
    selectItem: List<MailID>,
    onClickDialog: (isSpam: Boolean) -> Unit,
    onDismissRequest: () -> Unit,
    toggleEditMode: () -> Unit,
    isSpam: Boolean,
) {
    if (isSpam) {
        cancelSpam(context, toastViewModel, selectItem, false) { toggleEditMode() }
    }
    // Runs for either result, after any cancelSpam call, so a false result only reports false and
    // dismisses.
    onClickDialog(isSpam)
    onDismissRequest()
}
