package com.nhn.pwe.android.mail.core.list.sender.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdaterChain;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;

import java.util.Set;

/**
 * Deletes every mail of the given senders in one folder from the local store only, then lets the
 * counters (sender rows, conversations) take the change. Returns the number of deleted mails, as
 * the sender rows counted them.
 */
public class DeleteLocalSenderMailTask extends MailTask<Void, Void, Integer> {

    private MailListLocalStore mailListLocalStore;
    private SenderListLocalStore senderListLocalStore;
    private int folderSN;
    private Set<String> senders;
    private MailCountUpdaterChain mailCountUpdaterChain;

    public DeleteLocalSenderMailTask(MailListLocalStore mailListLocalStore, SenderListLocalStore senderListLocalStore,
            int folderSN, Set<String> senders, MailCountUpdatable... updatables) {
        this.mailListLocalStore = mailListLocalStore;
        this.senderListLocalStore = senderListLocalStore;
        this.folderSN = folderSN;
        this.senders = senders;
        mailCountUpdaterChain = MailCountUpdaterChain.create(updatables);
    }

    @Override
    protected Integer doTaskInBackground(Void... params) throws MailException {
        int deletedCount = senderListLocalStore.getTotalMailCount(folderSN, senders);

        mailCountUpdaterChain.prepare();
        mailListLocalStore.deleteMails(folderSN, senders);
        mailCountUpdaterChain.applyDeleteOperation();
        mailCountUpdaterChain.update();
        return deletedCount;
    }
}
