/*
 * Identifies a mail by serial number, with optional folder and thread details.
 */
package com.navercorp.android.mail.data.model

data class MailID(
    val mailSN: Int,
    val folderSN: Int = -1,
    val threadId: String? = null,
    val threadMailCount: Int = 0,
    val threadUnreadCount: Int = 0
)
