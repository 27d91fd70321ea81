/*
 * Lazily creates and caches one instance of each of nine local stores in static fields. Each
 * getter is synchronized on the class, so concurrent first calls still build just one store. Every
 * store is built from whatever DatabaseSelectorProvider and AccountServiceProvider return at its
 * first request, so those providers must be ready before any getter runs; they are not read again
 * for that store. Nothing resets the fields, so each instance lasts as long as the class stays
 * loaded.
 */
package com.nhn.pwe.android.mail.core.provider.store;

import com.nhn.pwe.android.mail.core.common.database.DatabaseSelectorProvider;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.pending.PendingLocalStore;
import com.nhn.pwe.android.mail.core.common.service.send.MailSendingLocalStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.item.store.ConversationItemLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;
import com.nhn.pwe.android.mail.core.read.store.MailReadLocalStore;

/**
 * Hands out one shared local store per kind, made on first request over the app's database
 * selector and account service.
 */
public class MailLocalStoreProvider {

    /**
     * Null until the first getPendingLocalStore call; every field here follows the same rule and
     * is written only under the class lock.
     */
    private static PendingLocalStore pendingLocalStore;
    private static MailSendingLocalStore mailSendingLocalStore;
    private static MailFolderLocalStore mailFolderLocalStore;
    private static AttachmentLocalStore mailAttachmentLocalStore;
    private static MailListLocalStore mailListLocalStore;
    private static ConversationLocalStore conversationGroupLocalStore;
    private static ConversationItemLocalStore conversationItemLocalStore;
    private static SenderListLocalStore senderListLocalStore;
    private static MailReadLocalStore mailReadLocalStore;

    /**
     * A static synchronized method locks MailLocalStoreProvider.class, so all nine getters share
     * one lock, and a slow constructor in one delays the first calls of the others.
     */
    public static synchronized PendingLocalStore getPendingLocalStore() {
        // The null check must stay inside the synchronized method: outside it, two threads could
        // each see null, build separate stores, and callers would hold different instances.
        if (pendingLocalStore == null) {
            pendingLocalStore = new PendingLocalStore(DatabaseSelectorProvider.getDatabaseSelector(),
                    AccountServiceProvider.getAccountService());
        }
        return pendingLocalStore;
    }

    public static synchronized MailSendingLocalStore getMailSendingLocalStore() {
        if (mailSendingLocalStore == null) {
            mailSendingLocalStore = new MailSendingLocalStore(DatabaseSelectorProvider.getDatabaseSelector(),
                    AccountServiceProvider.getAccountService());
        }
        return mailSendingLocalStore;
    }

    public static synchronized MailFolderLocalStore getMailFolderLocalStore() {
        if (mailFolderLocalStore == null) {
            mailFolderLocalStore = new MailFolderLocalStore(DatabaseSelectorProvider.getDatabaseSelector(),
                    AccountServiceProvider.getAccountService());
        }
        return mailFolderLocalStore;
    }

    /**
     * MailServiceProvider hands this one instance to MailListService, ConversationService,
     * SenderListService, ReadStatusService and MailWriteService.
     */
    public static synchronized AttachmentLocalStore getMailAttachmentLocalStore() {
        if (mailAttachmentLocalStore == null) {
            mailAttachmentLocalStore = new AttachmentLocalStore(DatabaseSelectorProvider.getDatabaseSelector(),
                    AccountServiceProvider.getAccountService());
        }
        return mailAttachmentLocalStore;
    }

    /**
     * The store MailServiceProvider passes to the most services: MailService, MailListService,
     * SenderListService, MailWriteService, ReadStatusService and PendingCommandService all get
     * this one instance.
     */
    public static synchronized MailListLocalStore getMailListLocalStore() {
        if (mailListLocalStore == null) {
            mailListLocalStore = new MailListLocalStore(DatabaseSelectorProvider.getDatabaseSelector(),
                    AccountServiceProvider.getAccountService());
        }
        return mailListLocalStore;
    }

    public static synchronized ConversationLocalStore getConversationGroupLocalStore() {
        if (conversationGroupLocalStore == null) {
            conversationGroupLocalStore = new ConversationLocalStore(DatabaseSelectorProvider.getDatabaseSelector(),
                    AccountServiceProvider.getAccountService());
        }
        return conversationGroupLocalStore;
    }

    public static synchronized ConversationItemLocalStore getConversationItemLocalStore() {
        if (conversationItemLocalStore == null) {
            conversationItemLocalStore = new ConversationItemLocalStore(DatabaseSelectorProvider.getDatabaseSelector(),
                    AccountServiceProvider.getAccountService());
        }
        return conversationItemLocalStore;
    }

    public static synchronized SenderListLocalStore getSenderListLocalStore() {
        if (senderListLocalStore == null) {
            senderListLocalStore = new SenderListLocalStore(DatabaseSelectorProvider.getDatabaseSelector(),
                    AccountServiceProvider.getAccountService());
        }
        return senderListLocalStore;
    }

    /**
     * Among the services built in MailServiceProvider, only MailReadService receives this store.
     */
    public static synchronized MailReadLocalStore getMailReadLocalStore() {
        if (mailReadLocalStore == null) {
            mailReadLocalStore = new MailReadLocalStore(DatabaseSelectorProvider.getDatabaseSelector(),
                    AccountServiceProvider.getAccountService());
        }
        return mailReadLocalStore;
    }
}
