/*
 * Removes the given mails from the local store and then corrects folder mail counts through the
 * supplied count updaters, snapshotting counts before the removal and writing the measured
 * difference after it.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdaterChain;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

import java.util.Set;

/**
 * 메일 삭제 Task.
 */
public class DeleteMailTask extends MailTask<Void, Void, Boolean> {

    private MailListLocalStore mailListLocalStore;
    public Set<MailID> checkedMailSNSet;
    private MailCountUpdaterChain mailCountUpdaterChain;

    public DeleteMailTask(Set<MailID> checkedMailSNSet,
                          MailListLocalStore mailListLocalStore,
                          MailCountUpdatable... countUpdatables) {

        this.mailListLocalStore = mailListLocalStore;
        this.checkedMailSNSet = checkedMailSNSet;

        this.mailCountUpdaterChain = MailCountUpdaterChain.create(countUpdatables);
    }

    @Override
    protected Boolean doTaskInBackground(Void... params) throws MailException {

        mailCountUpdaterChain.prepare();

        // Uses deleteMailList, whereas the spam path deletes through deleteMailsByID; both are
        // followed by applyDeleteOperation.
        mailListLocalStore.deleteMailList(checkedMailSNSet);

        // FolderCountUpdater, for instance, would record a total delta of −4 for a folder that
        // lost four mails here.
        mailCountUpdaterChain.applyDeleteOperation();
        mailCountUpdaterChain.update();

        return true;

    }
}
