/*
 * Bundles a user id, subject, to, cc and bcc recipients, body text and flagged attachment URIs
 * into one value.
 */
package com.navercorp.android.mail.ui.write

import android.net.Uri
import com.navercorp.android.mail.data.model.ReceiverAddress

/**
 * Only userId can be reassigned after construction.
 */
data class MailIntentData(
    var userId: String?,
    val subject: String,
    val toList: List<ReceiverAddress>,
    val ccList: List<ReceiverAddress>,
    val bccList: List<ReceiverAddress>,
    val content: String,
    val attachments: Set<Pair<Uri, Boolean>>,
)
