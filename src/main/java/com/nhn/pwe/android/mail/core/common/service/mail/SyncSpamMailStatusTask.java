/*
 * Reports mails as spam or withdraws that report on the server, one bulk at a time. A flag picks
 * the direction, and the excluded mails and view type go with every bulk in both directions.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.SpamReportViewType;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;

import java.util.HashSet;
import java.util.Set;

/**
 * 스팸 포함/제외 Task
 */
public class SyncSpamMailStatusTask extends BulkProcessMailTask<MailID, com.nhn.pwe.android.mail.core.common.model.Result> {

    private MailListRemoteStore mailListRemoteStore;
    private SpamReportViewType spamReportViewType;
    /**
     * The empty set given here is replaced by the constructor's argument, so its value comes from
     * the caller.
     */
    private Set<MailID> execludeMailIds = new HashSet<MailID>();

    /**
     * Public and read on every bulk, so a change made after construction affects later calls; only
     * the report path uses it.
     */
    public int spamModeType;
    public boolean changeToSpammed;
    /**
     * Sent only when reporting spam; withdrawing ignores it.
     */
    private boolean rejectCheck;

    public SyncSpamMailStatusTask(MailListRemoteStore mailListRemoteStore, Set<MailID> selectedMailID, Set<MailID> execludeMailIds,
                                  SpamReportViewType spamReportViewType, int spamModeType, boolean rejectCheck, boolean changeToSpammed) {
        super(selectedMailID);
        this.mailListRemoteStore = mailListRemoteStore;
        this.spamReportViewType = spamReportViewType;
        this.spamModeType = spamModeType;
        this.rejectCheck = rejectCheck;
        this.changeToSpammed = changeToSpammed;
        this.execludeMailIds = execludeMailIds;
    }

    @Override
    protected com.nhn.pwe.android.mail.core.common.model.Result doBulk(Set<MailID> selectedMailIds) throws MailException {
        // True reports the bulk as spam, false withdraws the report; the flag is public and read
        // anew for each bulk.
        if (changeToSpammed) {
            return this.mailListRemoteStore.reportSpam(selectedMailIds, execludeMailIds, spamReportViewType, spamModeType, rejectCheck);
        } else {
            // The withdraw call sends only the mails, the exclusions and the view type.
            return this.mailListRemoteStore.cancelSpam(selectedMailIds, execludeMailIds, spamReportViewType);
        }
    }
}
