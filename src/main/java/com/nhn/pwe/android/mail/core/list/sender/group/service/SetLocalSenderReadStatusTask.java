/*
 * Marks the mail from a set of senders in one folder as read or unread in local storage, and keeps
 * mail counts in step with that change. The constructor builds a count-updater chain from the
 * given updatables. The background step calls prepare on the chain before the store write, then
 * applies the read-status change and calls update, so the chain's work surrounds the local update.
 */
package com.nhn.pwe.android.mail.core.list.sender.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdaterChain;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

import java.util.Set;

public class SetLocalSenderReadStatusTask extends MailTask<Void, Void, Void> {

    private int folderSN;
    private Set<String> senders;
    private boolean read;

    private MailListLocalStore mailListLocalStore;
    private MailCountUpdaterChain mailCountUpdaterChain;

    public SetLocalSenderReadStatusTask(MailListLocalStore mailListLocalStore, int folderSN,
            Set<String> senders, boolean read, MailCountUpdatable... updatables) {
        this.folderSN = folderSN;
        this.senders = senders;
        this.read = read;

        this.mailListLocalStore = mailListLocalStore;
        mailCountUpdaterChain = MailCountUpdaterChain.create(updatables);
    }

    @Override
    protected Void doTaskInBackground(Void... params) throws MailException {
        mailCountUpdaterChain.prepare();
        mailListLocalStore.updateReadStatus(folderSN, senders, read);
        // The same read flag that was given to the store is passed to the chain, so the count
        // change matches the local write.
        mailCountUpdaterChain.applyChangeReadStatusOperation(read);
        mailCountUpdaterChain.update();
        return null;
    }
}
