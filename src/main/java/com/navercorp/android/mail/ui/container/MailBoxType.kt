package com.navercorp.android.mail.ui.container

/**
 * The kind of mailbox a list or a mail belongs to; resolveMailBox (ui/util) maps a folder's box
 * code and folder type to one of these.
 */
enum class MailBoxType {
    FullMailBox,
    Inbox,
    SentBox,
    ReceiptBox,
    TemporaryLocker,
    TrashBox,
    SpamBox,
    WroteToMeBox,
    SmartMailBox,
    WroteToMeBoxSub,
    MyCustomMailBox,
    Else,
}
