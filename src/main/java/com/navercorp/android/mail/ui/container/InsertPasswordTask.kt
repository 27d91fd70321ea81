/*
 * Immutable value pairing a MailSubmitStatus step with the latest inserted string.
 */
package com.navercorp.android.mail.ui.container

data class InsertPasswordTask(val step: MailSubmitStatus, val latestInsert: String)
