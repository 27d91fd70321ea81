/*
 * Lists the mail container kinds and resolves one from the string form of its constant name.
 */
package com.navercorp.android.mail.ui.container

/**
 * Mail container type
 */
enum class MailContainerType {
    Unknown,
    FullMailBox,
    Inbox,
    Attachment,
    TemporaryLocker,
    SentBox,
    ReceiptBox,
    WroteToMeBox,
    WroteToMeBoxSub,
    SmartMailBox,
    MyCustomMailBox,
    VIPBox,
    SpamBox,
    TrashBox,
    Else;

    companion object {
        /**
         * Matches exactly and case-sensitively against each constant's name; a null or unmatched
         * name returns null, not Unknown.
         */
        fun findByName(name: String?): MailContainerType? {
            for (value in MailContainerType.values()) {
                if (value.toString() == name) {
                    return value
                }
            }
            return null
        }
    }
}
