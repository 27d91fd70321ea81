/*
 * Holds one mail entry for the list widget; @Serializable lets kotlinx.serialization encode and
 * decode it, and threadID is its only nullable field.
 */
package com.navercorp.android.mail.widget.widgets.list.state

import kotlinx.serialization.Serializable

@Serializable
data class Mail(
    val mailSN: Int,
    val title: String,
    val threadID: String?,
    val senderName: String,
    val isRead: Boolean,
    val time: Long,
    val senderType: String,
    val hasAttachmentFile: Boolean,
)
