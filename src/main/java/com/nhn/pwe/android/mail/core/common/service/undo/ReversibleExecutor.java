/*
 * Runs one Reversible as a MailTask. execute posts the task's creation and start to the UI thread,
 * the background step calls reverseInBackground, and the post-execute step reports a single
 * combined success flag back to the same Reversible.
 */
package com.nhn.pwe.android.mail.core.common.service.undo;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;

public class ReversibleExecutor extends MailTask<Void, Void, Boolean> {

    private ReversibleExecutor(Reversible reversible) {
        this.reversible = reversible;
    }

    /**
     * The constructor is private, so this is the only entry point, and each call builds a new task
     * on the UI thread.
     */
    public static void execute(final Reversible r) {
        UIUtils.runOnUiThread(new Runnable() {
            public void run() {
                new ReversibleExecutor(r).executeTask();
            }
        });

    }

    protected Boolean doTaskInBackground(Void... params) throws MailException {
        return reversible.reverseInBackground();
    }

    @Override
    protected void onTaskPostExecute(MailResultCode resultCode, Boolean result) {
        super.onTaskPostExecute(resultCode, result);
        // Reports success only when the task's result code is a success and the background step
        // returned true.
        reversible.postReverseResult(resultCode.isSuccess() && result);
    }

    private Reversible reversible;

}
