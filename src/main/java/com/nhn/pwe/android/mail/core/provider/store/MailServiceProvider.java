/*
 * Lazily builds and caches one instance of each of fourteen services. Each is wired from the
 * shared stores of MailLocalStoreProvider and MailRemoteStoreProvider, the account service and the
 * app context. Getters are synchronized on this class, and a first call takes
 * MailLocalStoreProvider's lock while still holding this one, because it builds any store not yet
 * made. Two stores are made here rather than shared: MailSearchService gets its own
 * MailSearchLocalStore, and ContactApiService gets its own PhoneContactsStore.
 */
package com.nhn.pwe.android.mail.core.provider.store;

import com.nhn.pwe.android.mail.core.common.service.contact.service.ContactApiService;
import com.nhn.pwe.android.mail.core.common.service.contact.store.PhoneContactsStore;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.mail.MailService;
import com.nhn.pwe.android.mail.core.common.service.pending.PendingCommandService;
import com.nhn.pwe.android.mail.core.common.service.undo.ReverseService;
import com.nhn.pwe.android.mail.core.folder.service.MailFolderService;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentService;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.ConversationService;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListService;
import com.nhn.pwe.android.mail.core.list.receipt.item.service.ReadStatusService;
import com.nhn.pwe.android.mail.core.list.search.service.MailSearchService;
import com.nhn.pwe.android.mail.core.list.search.store.MailSearchLocalStore;
import com.nhn.pwe.android.mail.core.common.database.DatabaseSelectorProvider;
import com.nhn.pwe.android.mail.core.list.sender.group.service.SenderListService;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.service.MailReadService;
import com.nhn.pwe.android.mail.core.setting.service.MailSettingService;
import com.nhn.pwe.android.mail.core.write.service.MailWriteService;

/**
 * Hands out one shared service per kind, made on first request over the shared local stores
 * (MailLocalStoreProvider) and remote stores (MailRemoteStoreProvider).
 */
public class MailServiceProvider {

    /**
     * Each field stays null until its getter first runs, is written only under this class's lock
     * and is never reset.
     */
    private static MailService mailService;
    private static MailFolderService mailFolderService;
    private static MailListService mailListService;
    private static ConversationService conversationService;
    private static SenderListService senderListService;
    private static MailReadService mailReadService;
    private static MailWriteService mailWriteService;
    private static MailSearchService mailSearchService;
    private static ReadStatusService readStatusService;
    private static MailSettingService mailSettingService;
    private static AttachmentService attachmentService;
    private static ContactApiService contactApiService;
    private static PendingCommandService pendingCommandService;
    private static ReverseService reverseService;

    /**
     * The check and the construction run under one lock, so concurrent first callers share one
     * MailService. A first call can also create the five local stores passed here, and the list
     * remote store, while this lock is held.
     */
    public static synchronized MailService getMailService() {
        if (mailService == null) {
            mailService = new MailService(MailLocalStoreProvider.getMailListLocalStore(),
                    MailRemoteStoreProvider.getMailListRemoteStore(), MailLocalStoreProvider.getMailFolderLocalStore(),
                    MailLocalStoreProvider.getConversationGroupLocalStore(), MailLocalStoreProvider.getSenderListLocalStore(),
                    MailLocalStoreProvider.getPendingLocalStore());
        }
        return mailService;
    }

    public static synchronized MailFolderService getMailFolderService() {
        if (mailFolderService == null) {
            mailFolderService = new MailFolderService(MailLocalStoreProvider.getMailFolderLocalStore(),
                    MailRemoteStoreProvider.getMailFolderRemoteStore(), AccountServiceProvider.getAccountService());
        }
        return mailFolderService;
    }

    /**
     * The list and attachment local stores passed here are the same instances other services
     * receive from MailLocalStoreProvider.
     */
    public static synchronized MailListService getMailListService() {
        if (mailListService == null) {
            mailListService = new MailListService(MailLocalStoreProvider.getMailListLocalStore(),
                    MailRemoteStoreProvider.getMailListRemoteStore(), MailLocalStoreProvider.getMailAttachmentLocalStore());
        }
        return mailListService;
    }

    public static synchronized ConversationService getConversationService() {
        if (conversationService == null) {
            conversationService = new ConversationService(MailLocalStoreProvider.getConversationGroupLocalStore(),
                    MailLocalStoreProvider.getConversationItemLocalStore(), MailRemoteStoreProvider.getConversationRemoteStore(),
                    MailLocalStoreProvider.getMailAttachmentLocalStore(), MailRemoteStoreProvider.getMailFolderRemoteStore(),
                    MailLocalStoreProvider.getMailFolderLocalStore(), AccountServiceProvider.getAccountService());
        }
        return conversationService;
    }

    public static synchronized SenderListService getSenderListService() {
        if (senderListService == null) {
            // SenderListService takes nine dependencies, so its first call can create up to five
            // local stores and three remote stores while this class's lock is held.
            senderListService = new SenderListService(MailLocalStoreProvider.getSenderListLocalStore(),
                    MailRemoteStoreProvider.getSenderListRemoteStore(), MailLocalStoreProvider.getMailListLocalStore(),
                    MailRemoteStoreProvider.getMailListRemoteStore(), MailLocalStoreProvider.getConversationGroupLocalStore(),
                    MailRemoteStoreProvider.getMailFolderRemoteStore(), MailLocalStoreProvider.getMailFolderLocalStore(),
                    MailLocalStoreProvider.getMailAttachmentLocalStore(), AccountServiceProvider.getAccountService());
        }
        return senderListService;
    }

    public static synchronized MailReadService getMailReadService() {
        if (mailReadService == null) {
            mailReadService = new MailReadService(MailLocalStoreProvider.getMailReadLocalStore(),
                    MailRemoteStoreProvider.getMailReadRemoteStore());
        }
        return mailReadService;
    }

    public static synchronized MailWriteService getMailWriteService() {
        // MailWriteService gets only local stores, so building it creates no remote store.
        if (mailWriteService == null) {
            mailWriteService = new MailWriteService(MailLocalStoreProvider.getMailListLocalStore(),
                    MailLocalStoreProvider.getMailAttachmentLocalStore());
        }
        return mailWriteService;
    }

    public static synchronized MailSearchService getMailSearchService() {
        if (mailSearchService == null) {
            // Unlike the other services, this local store is built here rather than taken from
            // MailLocalStoreProvider, so it is made once with the service and no other service
            // holds it.
            mailSearchService = new MailSearchService(new MailSearchLocalStore(DatabaseSelectorProvider.getDatabaseSelector(),
                    AccountServiceProvider.getAccountService()), MailRemoteStoreProvider.getMailSearchRemoteStore());
        }
        return mailSearchService;
    }

    /**
     * ReadStatusService takes two remote stores, the list one and the read-status one, plus the
     * list and attachment local stores; its first call creates whichever of them are still null.
     */
    public static synchronized ReadStatusService getReadStatusService() {
        if (readStatusService == null) {
            readStatusService = new ReadStatusService(MailLocalStoreProvider.getMailListLocalStore(),
                    MailRemoteStoreProvider.getMailListRemoteStore(), MailRemoteStoreProvider.getReadStatusRemoteStore(),
                    MailLocalStoreProvider.getMailAttachmentLocalStore());
        }
        return readStatusService;
    }

    public static synchronized MailSettingService getMailSettingService() {
        if (mailSettingService == null) {
            // This getter and getContactApiService are the two that read
            // ContextProvider.getContext(), so ContextProvider must be ready before their first
            // call; the context current at that moment is the one passed.
            mailSettingService = new MailSettingService(MailRemoteStoreProvider.getLoginStore(),
                    MailRemoteStoreProvider.getMailSettingRemoteStore(), AccountServiceProvider.getAccountService(),
                    ContextProvider.getContext());
        }
        return mailSettingService;
    }

    public static synchronized AttachmentService getAttachmentService() {
        if (attachmentService == null) {
            // AttachmentService and ReverseService are built with no arguments, so their first
            // calls touch neither store provider.
            attachmentService = new AttachmentService();
        }
        return attachmentService;
    }

    public static synchronized ContactApiService getContactApiService() {
        if (contactApiService == null) {
            // PhoneContactsStore is made fresh here over the app context and goes only to this
            // ContactApiService; the read remote store comes from the same getter MailReadService
            // uses.
            contactApiService = new ContactApiService(MailRemoteStoreProvider.getContactApiRemoteStore(),
                    MailRemoteStoreProvider.getMailReadRemoteStore(), new PhoneContactsStore(ContextProvider.getContext()));
        }
        return contactApiService;
    }

    public static synchronized PendingCommandService getPendingCommandService() {
        if (pendingCommandService == null) {
            // PendingCommandService and MailService both take the one instance returned by
            // getPendingLocalStore.
            pendingCommandService = new PendingCommandService(MailLocalStoreProvider.getPendingLocalStore(),
                    MailLocalStoreProvider.getMailListLocalStore(), MailRemoteStoreProvider.getMailListRemoteStore());
        }
        return pendingCommandService;
    }

    public static synchronized ReverseService getReverseService() {
        if (reverseService == null) {
            reverseService = new ReverseService();
        }
        return reverseService;
    }
}
