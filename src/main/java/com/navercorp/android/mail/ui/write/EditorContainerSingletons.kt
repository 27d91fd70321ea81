/*
 * Holds five composable lambdas, each stored in a val that is built once when the object
 * initializes and then reused wherever it is passed. Each lambda forwards to a render function on
 * its own private nested object. That function calls one editor component (spacer, recipient
 * field, action buttons, title field or recent-recipient list) with fixed arguments. No state
 * flows in from callers, so every composition of a lambda shows the same content.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.model.RecentContact
import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode
import mail.task.MailContact
import mail.task.ResultCode

// Composable content lambdas of the editor container, built once and shared.
internal object EditorContainerSingletons {

    /**
     * Renders a vertical gap of fixed height for use inside a lazy list.
     */
    private object SpacerItemContent {
        @Composable
        fun renderSpacerItem(item: LazyItemScope) {
            // Only the height is set, so the spacer has no width and adds 48dp of vertical space
            // alone.
            Spacer(modifier = Modifier.height(48.dp))
        }
    }

    /**
     * The receiver type is LazyItemScope, so this value fits the content parameter of a lazy list
     * item; the receiver is passed through as this.
     */
    val spacerItemContent: @Composable (LazyItemScope.() -> Unit) =
        { SpacerItemContent.renderSpacerItem(this) }

    /**
     * Supplies recipientField with fixed inputs and binds its callbacks to the member functions
     * declared here.
     */
    private object EditorFieldsContent {
        /**
         * These members are passed as function references, so their parameter lists must match
         * recipientField's callback types exactly; changing one without the other fails to
         * compile.
         */
        fun onUnusedFocusChange(index: Int, label: SenderLabel) {}
        fun onUnusedItemChange(contact: MailContact, field: RecipientField) {}
        fun onToggleVisibility(visible: Boolean) {}
        fun onFieldChanged(value: TextFieldValue, focused: Boolean, text: String) {}
        fun onFieldFocusChanged(value: TextFieldValue, focused: Boolean, text: String) {}
        fun onFieldSubmitted(value: TextFieldValue, focused: Boolean, text: String) {}
        fun onItemSelected(field: RecipientField) {}
        fun onHistoryVisibilityChanged(mode: ComposeDisplayMode) {}
        fun onAddressAction() {}
        fun onClearAll() {}

        @Composable
        fun renderEditorFields() {
                // Top padding is 6dp here but 0dp for the title field, so the two fields sit at
                // different distances from the content above them.
                recipientField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 20.dp,
                            top = 6.dp,
                            end = 20.dp,
                            bottom = 0.dp
                        ),
                    historyVisibilityMode = ComposeDisplayMode.SHOW_MORE_HISTORY_ON_HIDDEN_REFERER,
                    senderEmail = "홍길동",
                    senderTag = listOf(
                        MailContact(
                            email = "예시",
                            checkResult = ResultCode.INVALID_FORMAT,
                        ),
                        MailContact(
                            email = "testaddress@sample.example",
                            tag = "가쨔계정",
                        ),
                        MailContact(
                            email = "editor@company.example",
                        ),
                    ),
                    historyResult = listOf(),
                    connectedHistoryResult = listOf(),
                    recipientsValue = TextFieldValue(),
                    ccValue = TextFieldValue(),
                    bccValue = TextFieldValue(),
                    ccVisibility = false,
                    onToggleBcc = null,
                    onFocusChange = ::onUnusedFocusChange,
                    onToggleCc = ::onToggleVisibility,
                    onHistoryVisibilityChanged = ::onHistoryVisibilityChanged,
                    onItemSelected = ::onItemSelected,
                    onAddressAction = ::onAddressAction,
                    onItemChange = ::onUnusedItemChange,
                    onFieldChanged = ::onFieldChanged,
                    onFieldFocusChanged = ::onFieldFocusChanged,
                    onFieldSubmitted = ::onFieldSubmitted,
                    onRemoveItem = ::onClearAll,
                )
        }
    }

    /**
     * This is a plain no-argument slot, unlike the spacer lambda, so it cannot be handed directly
     * to an item that expects a LazyItemScope receiver.
     */
    val editorFieldsContent: @Composable (() -> Unit) =
        { EditorFieldsContent.renderEditorFields() }

    /**
     * Renders the action button row with a fixed label.
     */
    private object ButtonRowContent {
        fun onPrimaryClick() {}
        fun onSecondaryClick() {}

        @Composable
        fun renderButtonRow() {
            // The secondary button is hidden, yet a handler is still supplied because
            // onClickSecondary is passed explicitly.
            actionButtons(
                sendButtonText = "홍길동 테스트트트트 아자자자자자",
                isSecondaryButtonVisible = false,
                onClickPrimary = ::onPrimaryClick,
                onClickSecondary = ::onSecondaryClick
            )
        }
    }

    val buttonRowContent: @Composable (() -> Unit) =
        { ButtonRowContent.renderButtonRow() }

    /**
     * Renders the title field already filled with a fixed, very long value.
     */
    private object TitleFieldContent {
        fun onTitleChanged(value: String) {}
        fun onTitleFocused() {}
        fun onTitleCleared() {}

        @Composable
        fun renderTitleField() {
            // With a non-empty value, the field shows text rather than a hint, and hint is null in
            // any case.
            titleField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 20.dp,
                        top = 0.dp,
                        end = 20.dp,
                        bottom = 0.dp
                    ),
                value = "\uc81c\ubaa9\uae38\uac8c\uc785\ub2c8\ub2e4\uc81c\ubaa9\uae38\uac8c\uc785\ub2c8\ub2e4\uc81c\ubaa9\uae38\uac8c\uc785\ub2c8\ub2e4\uc81c\ubaa9\uae38\uac8c\uc785\ub2c8\ub2e4\uc81c\ubaa9\uae38\uac8c\uc785\ub2c8\ub2e4\uc81c\ubaa9\uae38\uac8c\uc785\ub2c8\ub2e4\uc81c\ubaa9\uae38\uac8c\uc785\ub2c8\ub2e4dpoaksdpoaskdopkasdopkasdop\u3141\u3134\uc598\u3156\u314f\u3141\ub0b4\u3154\uc554\ub0b4\u3154\uc554\ub0b4\u3154\uc554\ub124\u3150\uc554\ub0b4\u3154\uc544\ub9e4\u3154\u3141\ub098\uc5d0\u3150\u3141\ub098\uc560\u3154\u3141\ub098\uc560\u3154\u314f",
                hint = null,
                onValueChange = ::onTitleChanged,
                onFocus = ::onTitleFocused,
                onClear = ::onTitleCleared
            )
        }
    }

    val titleFieldContent: @Composable (() -> Unit) =
        { TitleFieldContent.renderTitleField() }

    /**
     * Renders the recent-recipient list with one fixed entry, binding its four callbacks to the
     * members below.
     */
    private object RecipientListContent {
        fun onRecipientsAction() {}
        fun onRecipientSelected(name: String, email: String, recipientId: Long, mode: ComposeDisplayMode) {}
        fun onRecipientRemoved(id: Int) {}
        fun onRecipientsClear() {}

        @Composable
        fun renderRecipientList() {
                // Its display mode is SHOW_MORE_HISTORY_ON_REFERER, while the recipient field uses
                // SHOW_MORE_HISTORY_ON_HIDDEN_REFERER.
                recipientList(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    recipients = listOf(RecentContact(id = "12333", name = "예시회사", email = "user@mail.example")),
                    historyVisibilityMode = ComposeDisplayMode.SHOW_MORE_HISTORY_ON_REFERER,
                    onRecipientsAction = ::onRecipientsAction,
                    onRecipientSelected = ::onRecipientSelected,
                    onRecipientRemoved = ::onRecipientRemoved,
                    onRecipientsClear = ::onRecipientsClear
                )
        }
    }

    /**
     * Like the other values, this lambda is created once with the object and returned unchanged on
     * every access.
     */
    val recipientListContent: @Composable (() -> Unit) =
        { RecipientListContent.renderRecipientList() }

}
