/*
 * Groups folder, mail, thread and index values for reading a mail, each with a default.
 */
package com.navercorp.android.mail.ui.container

data class ShortcutReadInfo(
    val actionRead: Boolean = false,
    val readFolderSN: Int = -1,
    val readMailSN: Int = 0,
    val readThreadId: String? = null,
    val readIndex: Int = 0
)
