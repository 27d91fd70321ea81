/*
 * Pairs a folder number with its mailbox type as the input NdsFolderMapper turns into a screen
 * key.
 */
package app.nds

import com.navercorp.android.mail.ui.container.MailBoxType

data class NdsFolder(
    val folderSN: Int,
    val containerType: MailBoxType
)
