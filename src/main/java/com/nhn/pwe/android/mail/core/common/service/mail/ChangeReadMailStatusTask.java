/*
 * Marks the given mails read or unread in the local store without contacting the server, and
 * adjusts folder mail counts through the supplied count updaters. Each updater takes a snapshot
 * first, measures the change after the store write, and then stores the difference.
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
 * 메일목록의 읽음 상태를 변경한다.
 * 데이터 베이스상에서만 처리하며, 발송은 하지 않는다.
 */
public class ChangeReadMailStatusTask extends MailTask<Void, Void, Boolean> {

    private MailListLocalStore mailListLocalStore;
    private Set<MailID> checkedIdSet;
    private boolean changeToRead;
    private boolean markAsPending;
    private MailCountUpdaterChain mailCountUpdaterChain;

    public ChangeReadMailStatusTask(
            Set<MailID> checkedIdSet,
            boolean changeToRead,
            boolean markAsPending,
            MailListLocalStore mailListLocalStore,
            MailCountUpdatable... countUpdatables) {

        this.mailListLocalStore = mailListLocalStore;
        this.checkedIdSet = checkedIdSet;
        this.changeToRead = changeToRead;
        this.markAsPending = markAsPending;

        this.mailCountUpdaterChain = MailCountUpdaterChain.create(countUpdatables);
    }

    @Override
    protected Boolean doTaskInBackground(Void... params) throws MailException {

        //1. Prepare Count
        mailCountUpdaterChain.prepare();

        //2. Update
        mailListLocalStore.updateReadStatus(checkedIdSet, changeToRead, markAsPending);

        //3. Count update
        mailCountUpdaterChain.applyChangeReadStatusOperation(changeToRead);
        // Writes only what the apply step computed; FolderCountUpdater, for example, stores a
        // per-folder delta of total 0 and unread −3 when three unread mails in one folder are
        // marked read.
        mailCountUpdaterChain.update();

        // True whenever all three steps return normally.
        return true;
    }
}
