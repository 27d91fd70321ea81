/*
 * Result of a new-name check, starting as empty text with an EMPTY result code.
 */
package input.validation

import com.navercorp.android.mail.ui.common.UIText

data class NewNameUiState(
    val newNameResult: UIText = UIText.UITextString(""),
    val resultCode: InputValidationResult = InputValidationResult.EMPTY,
)
