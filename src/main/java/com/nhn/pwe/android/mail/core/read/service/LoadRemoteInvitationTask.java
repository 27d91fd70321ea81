/*
 * Fetches the calendar invitation details for one mail SN from the remote store and returns them.
 * MailReadService.loadCalendar runs it behind a network precondition and reports either the
 * CalendarInfo or the failure code together with the SN.
 */
package com.nhn.pwe.android.mail.core.read.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.CalendarInfo;
import com.nhn.pwe.android.mail.core.read.store.MailReadRemoteStore;

public class LoadRemoteInvitationTask extends MailTask<Void, Void, CalendarInfo> {

    private int mailSN;
    private MailReadRemoteStore mailReadRemoteStore;

    public LoadRemoteInvitationTask(int mailSN, MailReadRemoteStore mailReadRemoteStore) {
        this.mailSN = mailSN;
        this.mailReadRemoteStore = mailReadRemoteStore;
    }

    @Override
    protected CalendarInfo doTaskInBackground(Void... params) throws MailException {
        return mailReadRemoteStore.calenderInfo(mailSN);
    }
}
