/*
 * Runs after a SpamMarkTask finishes. On success it may show a toast about one reported or
 * un-reported mail, asks the mail list to refresh, flags the page fragment as having a spam change
 * pending, and starts a SpamPersistTask for the same set and target. SpamSyncCallback receives the
 * result of that persist task. reportMode chooses between reporting and removal at each step of
 * this chain.
 */
package com.nhn.pwe.android.core.mail.ui.main.read;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.MessageBuilder;
import com.nhn.pwe.android.core.mail.model.list.ListType;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.spam.SpamMarkTask;
import com.nhn.pwe.android.core.mail.task.spam.SpamPersistTask;
import com.nhn.pwe.android.core.mail.ui.main.list.mail.MailListEvents;

import java.util.Set;

import l0.TaskResult;

import v0.EventBus;

class SpamReportCallback extends MailTask.TaskCallback<Boolean> {

    final MailReadPageFragment fragment;
    final Set set;
    final boolean reportMode;
    /**
     * Kept so that its target SN can be passed on to the persist task.
     */
    final SpamMarkTask task;

    SpamReportCallback(MailReadPageFragment fragment, Set set, boolean reportMode,
            SpamMarkTask task) {
        super();
        this.fragment = fragment;
        this.set = set;
        this.reportMode = reportMode;
        this.task = task;
    }

    @Override
    public void onSuccess(int taskId, TaskResult taskResult, Boolean result) {
        if (taskResult.isSuccess()) {
            // The toast appears only when the set contains the mail shown on this page and taskId
            // is not -100. The count is fixed at 1. Reporting highlights with
            // actionDeleteLayoutApply, and removal with searchStringHighlightColor.
            if (set.contains(MailReadPageFragment.getMailData(fragment).getMail().getSn())) {
                if (taskId != -100) {
                    MailApplication.showToast(reportMode ?
                                    MessageBuilder.create(R.string.maillist_spam_report_mail_count_toast, 1)
                                            .highlight(R.string.maillist_spam_report_mail_count_toast_colorize,
                                                    R.color.actionDeleteLayoutApply)
                                            .build() :
                                    MessageBuilder.create(R.string.maillist_spam_remove_mail_count_toast, 1)
                                            .highlight(R.string.maillist_spam_remove_mail_count_toast_colorize,
                                                    R.color.searchStringHighlightColor)
                                            .build(),
                            0);
                }
            }

            // The refresh, pending flag and persist steps run for any successful result, even when
            // no toast was shown.
            EventBus.getInstance().post(new MailListEvents.MailListRefreshEvent(true));

            fragment.markSpamPending(true);
            // This callback is passed as the owner, so SpamSyncCallback can read set and
            // reportMode from it.
            new SpamPersistTask(set, task.getTargetSn(), ListType.TYPE_READ, reportMode)
                    .setCallback(new SpamSyncCallback(this)).execute();
        }
    }
}
