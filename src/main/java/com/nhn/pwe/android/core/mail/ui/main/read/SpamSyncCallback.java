/*
 * Handles the result of the SpamPersistTask started by SpamReportCallback. Success needs no
 * further work. On failure, the spam change is stored as a pending operation in the current
 * account's mail list store, SPAM_REPORT or SPAM_REMOVE depending on the owner's reportMode.
 */
package com.nhn.pwe.android.core.mail.ui.main.read;

import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.pending.PendingOperation;

import l0.TaskResult;

import m0.MailListStore;
import m0.MailListStoreProvider;

class SpamSyncCallback extends MailTask.TaskCallback<Void> {

    final SpamReportCallback owner;

    SpamSyncCallback(SpamReportCallback spamReportCallback) {
        super();
        this.owner = spamReportCallback;
    }

    /**
     * Deliberately empty: once persisting succeeds, nothing is left to record.
     */
    @Override
    public void onSuccess(int taskId, TaskResult taskResult, Void result) {

    }

    @Override
    public void onFailure(int taskId, TaskResult taskResult, Void result) {
        if (taskResult.isSuccess()) {
            int key = MailPreferences.getInstance().getAccountId();
            // If no store exists for the current account, the change is not recorded.
            MailListStore mailListStore = MailListStoreProvider.getStore(key);
            if (mailListStore != null) {
                // Locks on the store so that applying the pending spam change does not interleave
                // with other code that synchronizes on it.
                synchronized (mailListStore) {
                    mailListStore.applyPendingOperation(owner.set,
                            owner.reportMode ? PendingOperation.SPAM_REPORT : PendingOperation.SPAM_REMOVE);
                }
            }
        }
    }
}
