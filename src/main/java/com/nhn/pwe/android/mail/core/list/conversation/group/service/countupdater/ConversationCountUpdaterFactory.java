/*
 * Builds the MailCountUpdatable that recomputes conversation counts after a change, picking the
 * implementation by what the caller changed: single mails, list items, whole threads or sender
 * groups. Each method only wraps its arguments in a new updater, so the caller decides when that
 * updater runs.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater;

import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.service.ConvCountUpdaterForSenders;

import java.util.Set;

public class ConversationCountUpdaterFactory {

    public static MailCountUpdatable getUpdaterForMails(Set<MailID> mailIDSet, ConversationLocalStore localStore) {
        return new ConvCountUpdaterForMails(mailIDSet, localStore);
    }

    public static MailCountUpdatable getUpdaterForItems(Set<MailID> mailIDSet, ConversationLocalStore localStore) {
        return new ConvCountUpdaterForItems(mailIDSet, localStore);
    }

    public static MailCountUpdatable getUpdaterForGroups(Set<String> threadIdSet, ConversationLocalStore localStore) {
        return new ConvCountUpdaterForGroups(threadIdSet, localStore);
    }

    /**
     * Unlike the other three, the sender variant also needs the folder serial and a
     * MailListLocalStore, and its class comes from the sender group package.
     */
    public static MailCountUpdatable getUpdaterForSenders(int folderSN, Set<String> senderKeySet, ConversationLocalStore localStore, MailListLocalStore mailListLocalStore) {
        return new ConvCountUpdaterForSenders(folderSN, senderKeySet, localStore, mailListLocalStore);
    }
}
