package com.nhn.pwe.android.mail.core.list.sender.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.list.common.MailArrangeTaskUtil;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;
import com.nhn.pwe.android.mail.core.provider.store.MailRemoteStoreProvider;

import java.util.Set;

/**
 * Asks the server to delete every mail of the given senders in one folder. Returns the number of
 * those mails the local sender rows hold; a failed answer fails the task.
 */
public class DeleteRemoteSenderMailTask extends MailTask<Void, Void, Integer> {

    private SenderListLocalStore senderListLocalStore;
    private int folderSN;
    private Set<String> senders;

    public DeleteRemoteSenderMailTask(SenderListLocalStore senderListLocalStore, int folderSN, Set<String> senders) {
        this.senderListLocalStore = senderListLocalStore;
        this.folderSN = folderSN;
        this.senders = senders;
    }

    @Override
    protected Integer doTaskInBackground(Void... params) throws MailException {
        int deleteCount = senderListLocalStore.getTotalMailCount(folderSN, senders);

        // deleteType is left out (null), so the server deletes as it does for the folder.
        Result result = MailRemoteStoreProvider.getSenderListRemoteStore().deleteSenderMails(
                MailArrangeTaskUtil.getFolderTypeString(folderSN), folderSN,
                MailArrangeTaskUtil.getIncludeFolderSNString(folderSN), null,
                MailArrangeTaskUtil.getCommaSperatatedSenderString(senders));

        if (result == null || !result.isSuccess()) {
            setTaskFailed(MailResultCode.RESULT_FAIL_SERVER_ERROR);
            return 0;
        }
        return deleteCount;
    }
}
