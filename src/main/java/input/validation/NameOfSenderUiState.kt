/*
 * Sender-name list and current name, with the result message and its color defaulting to empty
 * text and a transparent color.
 */
package input.validation

import androidx.compose.ui.graphics.Color
import com.navercorp.android.mail.data.model.FromName

data class NameOfSenderUiState(
    val nameOfSenderList: List<FromName>,
    val nameOfSender: String,
    val newNameResult: String = "",
    val newNameResultColor: Color = Color.Transparent,
)
