/*
 * Asks the server to mark mail from one sender or a set of senders in a folder as read, and then
 * synchronizes folders from the remote and local folder stores only if the request succeeds. Both
 * constructors pass everything to init, which keeps the inputs and builds a FolderSynchronizer.
 * The background step turns the folder number and the sender set into string parameters with
 * MailArrangeTaskUtil and calls setAsReadSenderMails. It returns the server result to the caller
 * whether or not it succeeded.
 */
package com.nhn.pwe.android.mail.core.list.sender.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.folder.service.FolderSynchronizer;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderRemoteStore;
import com.nhn.pwe.android.mail.core.list.common.MailArrangeTaskUtil;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListRemoteStore;

import java.util.HashSet;
import java.util.Set;

public class SetRemoteSenderReadStatusTask extends
        MailTask<Void, Void, com.nhn.pwe.android.mail.core.common.model.Result> {
    private SenderListRemoteStore senderListRemoteStore;
    private FolderSynchronizer folderSynchronizer;

    private int folderSN;
    private Set<String> senderAddressSet;
    private boolean read;

    public SetRemoteSenderReadStatusTask(SenderListRemoteStore senderListRemoteStore,
            MailFolderRemoteStore mailFolderRemoteStore, MailFolderLocalStore mailFolderLocalStore,
            int folderSN, Set<String> senderAddressSet, boolean read,
            AccountService accountService) {

        init(senderListRemoteStore, mailFolderRemoteStore, mailFolderLocalStore, folderSN,
                senderAddressSet,
                read, accountService);
    }

    public SetRemoteSenderReadStatusTask(SenderListRemoteStore senderListRemoteStore,
            MailFolderRemoteStore mailFolderRemoteStore, MailFolderLocalStore mailFolderLocalStore,
            int folderSN, String sender, boolean read, AccountService accountService) {

        // The single sender is wrapped in a new HashSet, so both constructors share init and the
        // background step always works on a set.
        Set<String> senderAddressSet = new HashSet<String>();
        senderAddressSet.add(sender);
        init(senderListRemoteStore, mailFolderRemoteStore, mailFolderLocalStore, folderSN,
                senderAddressSet,
                read, accountService);
    }

    private void init(SenderListRemoteStore senderListRemoteStore,
            MailFolderRemoteStore folderRemoteStore, MailFolderLocalStore folderLocalStore,
            int folderSN, Set<String> senderAddressSet, boolean read,
            AccountService accountService) {
        this.senderListRemoteStore = senderListRemoteStore;
        // Each task builds its own synchronizer from the given folder stores and account service,
        // and uses it only after a successful remote call.
        folderSynchronizer = new FolderSynchronizer(folderRemoteStore,
                folderLocalStore, accountService);
        this.folderSN = folderSN;
        this.senderAddressSet = senderAddressSet;
        this.read = read;
    }

    @Override
    protected com.nhn.pwe.android.mail.core.common.model.Result doTaskInBackground(Void... params)
            throws MailException {
        // Every request parameter is a string that MailArrangeTaskUtil derives from folderSN or
        // from the sender set.
        String folderType = MailArrangeTaskUtil.getFolderTypeString(folderSN);
        String commaSeperatedSender = MailArrangeTaskUtil
                .getCommaSperatatedSenderString(senderAddressSet);
        String includeFolderSN = MailArrangeTaskUtil.getIncludeFolderSNString(folderSN);
        com.nhn.pwe.android.mail.core.common.model.Result result =
                senderListRemoteStore.setAsReadSenderMails(folderType, folderSN,
                        commaSeperatedSender, includeFolderSN);

        // A failed request skips synchronization, so this task leaves local folder data unchanged
        // in that case.
        if (result.isSuccess()) {
            folderSynchronizer.synchronize();
        }

        return result;
    }
}
