/*
 * Applies a spam action to the given mails in the local store and keeps folder counts in step via
 * the supplied count updaters. A spamModeType of 1 deletes the mails; any other value reports or
 * cancels spam through reportSpam, which also receives the ids to exclude from remote handling and
 * the pending flag. Counts are snapshotted first and the difference written after.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdaterChain;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

import java.util.Set;

public class ChangeSpamMailStatusTask extends MailTask<Void, Void, Boolean> {
    private MailListLocalStore mailListLocalStore;

    public Set<MailID>checkedIDSet;
    public Set<MailID> remoteExcludeIds;
    public int spamModeType;
    public boolean changeToSpammed;
    public boolean markAsPending;
    private MailCountUpdaterChain mailCountUpdaterChain;

    public ChangeSpamMailStatusTask(MailListLocalStore mailListLocalStore,
                                    Set<MailID> checkedIDSet,
                                    Set<MailID> remoteExcludeIds,
                                    int spamModeType,
                                    boolean changeToSpammed,
                                    boolean markAsPending,
                                    MailCountUpdatable... countUpdatables) {

        this.mailListLocalStore = mailListLocalStore;
        this.checkedIDSet = checkedIDSet;
        this.remoteExcludeIds = remoteExcludeIds;
        this.spamModeType = spamModeType;
        this.changeToSpammed = changeToSpammed;
        this.markAsPending = markAsPending;

        this.mailCountUpdaterChain = MailCountUpdaterChain.create(countUpdatables);
    }

    @Override
    protected Boolean doTaskInBackground(Void... params) throws MailException {

        mailCountUpdaterChain.prepare();

        //spamModeType 1 : 스팸 메일 삭제
        if(spamModeType == 1) {
            // In this branch remoteExcludeIds, changeToSpammed and markAsPending are not used.
            mailListLocalStore.deleteMailsByID(checkedIDSet);
            mailCountUpdaterChain.applyDeleteOperation();
        } else {
            // Mode values other than 1 reach here; the folder given to the count chain below
            // depends only on changeToSpammed, not on the mode.
            mailListLocalStore.reportSpam(checkedIDSet, remoteExcludeIds, spamModeType, changeToSpammed, markAsPending);
            //스팸 신고 시 5번 폴더로, 취소 시 0번 폴더로 이동
            mailCountUpdaterChain.applyMoveOperation(changeToSpammed ? 5 : 0);
        }

        // Runs for both branches, writing the difference measured against the snapshot from
        // prepare.
        mailCountUpdaterChain.update();

        return true;

    }
}
