/*
 * Serializable navigation route carrying thread and folder numbers for a conversation screen.
 */
package com.navercorp.android.mail.ui

import kotlinx.serialization.Serializable

@Serializable
data class DestinationConversationDepth2(
    val threadSN: Int,
    val threadID: String = "",
    val folderSN: Int,
)
