/*
 * A singleton whose Content renders EditorTopEndPointComponent with fixed sample state. That state
 * is an INSTANCE recipient label, checked, NORMAL display mode, three sample contacts, an empty
 * TextFieldValue and no focus requester. Every callback is a stored no-op lambda, so interaction
 * with the rendered component changes nothing.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue

import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode
import mail.task.MailContact
import mail.task.ResultCode

internal object EditorTopEndPointLambda {
    /**
     * The no-ops are fields, so each recomposition passes the same lambda instances rather than
     * new ones.
     */
    private val ignoreSelectionChange: (Int, SenderLabel) -> Unit = { _, _ -> }
    private val ignoreClick: () -> Unit = {}
    private val ignoreFocusChange: (Boolean) -> Unit = {}
    private val ignoreToggle: (Boolean) -> Unit = {}
    private val ignoreTextUpdate: (TextFieldValue, Boolean, String) -> Unit = { _, _, _ -> }
    private val ignoreRecipientChange: (MailContact) -> Unit = {}
    private val ignoreIntChange: (Int) -> Unit = {}
    private val ignoreBooleanChange: (Boolean) -> Unit = {}

    @Composable
    fun Content() {
        EditorTopEndPointComponent(
            topperType = SenderLabel.RecipientType.INSTANCE,
            isChecked = true,
            senderInputMode = ComposeDisplayMode.NORMAL,
            completeEndPointList = listOf(
                MailContact(
                    email = "네이",
                    checkResult = ResultCode.INVALID_FORMAT
                ),
                MailContact(
                    email = "testaddress@mail.example",
                    name = "가쨔계정"
                ),
                MailContact(
                    email = "editor@corp.example"
                )
            ),
            editorValue = TextFieldValue(),
            requester = null,
            onSizeChangedEditorTopper = ignoreSelectionChange,
            onKeyDelete = ignoreClick,
            onToggle = ignoreFocusChange,
            onClickRecent = ignoreToggle,
            onChange = ignoreTextUpdate,
            onEndPointClick = ignoreRecipientChange,
            onWidthChanged = ignoreIntChange,
            onFocusChanged = ignoreBooleanChange,
        )
    }
}
