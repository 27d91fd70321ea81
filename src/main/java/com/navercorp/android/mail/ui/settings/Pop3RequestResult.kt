package com.navercorp.android.mail.ui.settings

/**
 * Result of an external mailbox import request: isDone is false while the request runs.
 */
data class Pop3RequestResult(
    val isDone: Boolean,
    val pop3Sn: Int,
)
