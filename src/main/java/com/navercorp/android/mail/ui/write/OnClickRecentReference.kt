package com.navercorp.android.mail.ui.write

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel

/**
 * 최근 이력 클릭 Reference (WriteViewModel 사용)
 */
private class OnClickRecentReference(
    private val viewModel: WriteViewModel,
    private val toRecipientState: MutableState<TextFieldValue>,
    private val ccRecipientState: MutableState<TextFieldValue>,
    private val bccRecipientState: MutableState<TextFieldValue>
) : (ComposeDisplayMode) -> Unit {
    /**
     * Delegates to the top-level onClickRecent with the view model, the to, cc and bcc field
     * states, and the mode.
     */
    fun onClickRecent(inputMode: ComposeDisplayMode) {
        onClickRecent(
            viewModel,
            toRecipientState,
            ccRecipientState,
            bccRecipientState,
            inputMode
        )
    }

    /**
     * Lets this object be passed wherever a (SenderInputMode) -> Unit is expected.
     */
    override fun invoke(p1: ComposeDisplayMode) = onClickRecent(p1)
}

/**
 * 최근 이력 클릭: opens or closes the recent-history list in the given mode. Text typed but not
 * submitted in the to, cc and bcc fields is cleared first, so a pick from the list is not mixed
 * with it.
 */
internal fun onClickRecent(
    viewModel: WriteViewModel,
    toRecipientState: MutableState<TextFieldValue>,
    ccRecipientState: MutableState<TextFieldValue>,
    bccRecipientState: MutableState<TextFieldValue>,
    inputMode: ComposeDisplayMode,
) {
    toRecipientState.value = TextFieldValue()
    ccRecipientState.value = TextFieldValue()
    bccRecipientState.value = TextFieldValue()
    viewModel.setSenderInputMode(inputMode)
}
