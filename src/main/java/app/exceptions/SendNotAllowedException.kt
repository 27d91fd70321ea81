/*
 * Carries a MailUiState and an optional SendBlock that stays null when omitted.
 */
package app.exceptions

import com.navercorp.android.mail.data.model.MailUiState
import mail.write.SendBlock

data class SendNotAllowedException(
    val actionResult: MailUiState,
    val sendBlock: SendBlock? = null,
) : Exception()
