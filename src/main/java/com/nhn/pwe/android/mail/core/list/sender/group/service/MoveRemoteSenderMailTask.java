package com.nhn.pwe.android.mail.core.list.sender.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.folder.service.FolderSynchronizer;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderRemoteStore;
import com.nhn.pwe.android.mail.core.list.common.MailArrangeTaskUtil;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;
import com.nhn.pwe.android.mail.core.provider.store.MailRemoteStoreProvider;

import java.util.Set;

/**
 * Asks the server to move every mail of the given senders from one folder to another, and on
 * success syncs the folders so their counts follow. Returns the number of those mails the local
 * sender rows hold; a failed answer fails the task.
 */
public class MoveRemoteSenderMailTask extends MailTask<Void, Void, Integer> {

    private SenderListLocalStore senderListLocalStore;
    private FolderSynchronizer folderSynchronizer;
    private int fromFolderSN;
    private int toFolderSN;
    private Set<String> senders;

    public MoveRemoteSenderMailTask(SenderListLocalStore senderListLocalStore, MailFolderRemoteStore mailFolderRemoteStore,
            MailFolderLocalStore mailFolderLocalStore, int fromFolderSN, int toFolderSN, Set<String> senders,
            AccountService accountService) {
        this.senderListLocalStore = senderListLocalStore;
        this.folderSynchronizer = new FolderSynchronizer(mailFolderRemoteStore, mailFolderLocalStore, accountService);
        this.fromFolderSN = fromFolderSN;
        this.toFolderSN = toFolderSN;
        this.senders = senders;
    }

    @Override
    protected Integer doTaskInBackground(Void... params) throws MailException {
        int moveCount = senderListLocalStore.getTotalMailCount(fromFolderSN, senders);

        // moveType is left out (null), so the server moves as it does for the folder.
        Result result = MailRemoteStoreProvider.getSenderListRemoteStore().moveSenderMails(
                MailArrangeTaskUtil.getFolderTypeString(fromFolderSN), fromFolderSN, toFolderSN,
                MailArrangeTaskUtil.getIncludeFolderSNString(fromFolderSN), null,
                MailArrangeTaskUtil.getCommaSperatatedSenderString(senders));

        if (result == null || !result.isSuccess()) {
            setTaskFailed(MailResultCode.RESULT_FAIL_SERVER_ERROR);
            return 0;
        }
        folderSynchronizer.synchronize();
        return moveCount;
    }
}
