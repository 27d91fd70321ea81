/*
 * Serializable data class carrying a folder number and sender email, both defaulted.
 */
package com.navercorp.android.mail.ui

import kotlinx.serialization.Serializable

@Serializable
data class DestinationLNB(val folderSN: Int = -1, val senderEmail: String = "")
