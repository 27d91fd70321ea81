/*
 * Pairs a mail contact with the recipient field it targets; taskFor can be reassigned.
 */
package com.navercorp.android.mail.ui.write

import mail.task.MailContact

data class MailEndpointTaskForDialog(
    val mailEndPointTask: MailContact,
    var taskFor: RecipientField
)
