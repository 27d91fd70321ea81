package com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater;

import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.Set;

/**
 * The conversation item list's variant: the changed mails are items of an opened conversation,
 * whose thread is counted again after the change.
 */
public class ConvCountUpdaterForItems extends ConvCountUpdaterForMails {

    public ConvCountUpdaterForItems(Set<MailID> mailIDSet, ConversationLocalStore localStore) {
        super(mailIDSet, localStore);
    }
}
