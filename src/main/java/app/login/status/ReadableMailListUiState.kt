/*
 * Immutable state for a folder's readable mail list and its font size; folderSN defaults to -1.
 */
package app.login.status

import com.navercorp.android.mail.ui.body.FontSize
import mail.task.MailItemForListTask

data class ReadableMailListUiState(
    val accessibleMailList: List<MailItemForListTask> = listOf(),
    val folderSN: Int = -1,
    val fontType: FontSize = FontSize.NORMAL,
)
