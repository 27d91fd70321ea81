/*
 * Serializable value carrying folderSN, senderEmail, title and showLNBBtn; folderSN defaults to
 * -1.
 */
package com.navercorp.android.mail.ui

import kotlinx.serialization.Serializable

@Serializable
data class DestinationSenderDepth2(
    val folderSN: Int = -1,
    val senderEmail: String="",
    val title: String,
    val showLNBBtn: Boolean
)
