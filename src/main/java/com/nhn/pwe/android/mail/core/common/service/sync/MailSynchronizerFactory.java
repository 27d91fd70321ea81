/*
 * Builds a new Synchronizable for each list view kind, pairing each synchronizer class with the
 * local stores it writes to, all taken from MailLocalStoreProvider. Every call constructs a fresh
 * instance, so no synchronizer object is reused between calls. Mail-header synchronizers get a
 * list store plus the attachment store. The sender synchronizer works on SenderData and gets only
 * the sender list store.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import com.nhn.pwe.android.mail.core.list.conversation.group.service.ConversationGroupSynchronizer;
import com.nhn.pwe.android.mail.core.list.conversation.item.service.ConversationItemSynchronizer;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.service.SearchSynchronizer;
import com.nhn.pwe.android.mail.core.list.mail.service.SkipTrimSynchronizer;
import com.nhn.pwe.android.mail.core.list.mail.service.TimeSynchronizer;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderListModel;
import com.nhn.pwe.android.mail.core.list.sender.group.service.SenderSynchronizer;
import com.nhn.pwe.android.mail.core.list.sender.group.service.SenderUnreadSynchronizer;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

public class MailSynchronizerFactory {
    public static Synchronizable<MailHeaderRawData> getTimeSynchronizer() {
        // Time, skip-trim, search and sender-unread synchronizers all pair the plain mail list
        // store with the attachment store, and they differ in class only.
        return new TimeSynchronizer(MailLocalStoreProvider.getMailListLocalStore(),
                                    MailLocalStoreProvider.getMailAttachmentLocalStore());
    }

    /**
     * Conversation groups and conversation items each use their own local store instead of the
     * mail list store.
     */
    public static Synchronizable<MailHeaderRawData> getConversationGroupSynchronizer() {
        return new ConversationGroupSynchronizer(MailLocalStoreProvider.getConversationGroupLocalStore(),
                                                 MailLocalStoreProvider.getMailAttachmentLocalStore());
    }

    public static Synchronizable<MailHeaderRawData> getConversationItemSynchronizer() {
        return new ConversationItemSynchronizer(MailLocalStoreProvider.getConversationItemLocalStore(),
                                                MailLocalStoreProvider.getMailAttachmentLocalStore());
    }

    public static Synchronizable<SenderData> getSenderSynchronizer() {
        return new SenderSynchronizer(MailLocalStoreProvider.getSenderListLocalStore());
    }

    /**
     * The only factory method with an argument: the given SenderListModel is passed into the
     * synchronizer, so each model needs its own call.
     */
    public static Synchronizable<MailHeaderRawData> getSenderUnreadSynchronizer(SenderListModel senderListModel) {
        return new SenderUnreadSynchronizer(senderListModel, MailLocalStoreProvider.getMailListLocalStore(),
                MailLocalStoreProvider.getMailAttachmentLocalStore());
    }

    public static Synchronizable<MailHeaderRawData> getSkipTrimSynchronizer() {
        return new SkipTrimSynchronizer(MailLocalStoreProvider.getMailListLocalStore(),
                                        MailLocalStoreProvider.getMailAttachmentLocalStore());
    }

    public static Synchronizable<MailHeaderRawData> getSearchSynchronizer() {
        return new SearchSynchronizer(MailLocalStoreProvider.getMailListLocalStore(),
                MailLocalStoreProvider.getMailAttachmentLocalStore());
    }
}
