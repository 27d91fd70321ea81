package com.navercorp.android.mail.ui.container

/**
 * The kind of mailbox a list or a mail belongs to; resolveMailBox (ui/util) maps a folder's box
 * code and folder type to one of these. The same box kinds as MailContainerType, the fuller enum,
 * under the name these callers use.
 */
typealias MailBoxType = MailContainerType
