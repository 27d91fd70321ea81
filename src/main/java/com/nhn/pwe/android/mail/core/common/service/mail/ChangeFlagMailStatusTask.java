/*
 * Sets or clears the flagged state of the given mails in the local store only, and keeps folder
 * mail counts in step through the count updaters passed to the constructor. The counts are
 * snapshotted before the store change and compared after it, then the difference is written back.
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
 * 메일목록의 북마크 상태를 변경한다.
 * 데이터 베이스상에서만 처리하며, 발송은 하지 않는다.
 */
public class ChangeFlagMailStatusTask extends MailTask<Void, Void, Boolean> {

    private MailListLocalStore mailListLocalStore;
    private Set<MailID> checkedIdSet;
    private boolean changeToFlagged;
    private boolean markAsPending;
    private MailCountUpdaterChain mailCountUpdaterChain;

    public ChangeFlagMailStatusTask(
            MailListLocalStore mailListLocalStore,
            Set<MailID> checkedSeqSet,
            boolean changeToFlagged,
            boolean markAsPending,
            MailCountUpdatable... countUpdatables) {

        this.mailListLocalStore = mailListLocalStore;
        this.checkedIdSet = checkedSeqSet;
        this.changeToFlagged = changeToFlagged;
        this.markAsPending = markAsPending;
        this.mailCountUpdaterChain = MailCountUpdaterChain.create(countUpdatables);
    }

    @Override
    protected Boolean doTaskInBackground(Void... params) throws MailException {

        // Must run before the store update: FolderCountUpdater, for one, records each folder's
        // counts here and later subtracts them, so calling it afterwards would yield a zero
        // difference.
        mailCountUpdaterChain.prepare();

        //1. update
        mailListLocalStore.updateFlaggedStatus(checkedIdSet, changeToFlagged, markAsPending);

        //2. Count update
        mailCountUpdaterChain.applyChangeFlagStatusOperation(changeToFlagged);
        mailCountUpdaterChain.update();

        // True whenever the steps finish; errors leave as exceptions rather than as a false
        // result.
        return true;
    }
}
