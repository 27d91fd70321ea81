/*
 * Receives login-library broadcasts. When a subclass recognises one as the start of a logout, it
 * expires the current account's push registration in a background task gated on the network.
 * Subclasses decide which intents qualify through resolveLogoutStarted, and the push service is
 * fixed at construction.
 */
package com.nhn.pwe.android.mail.core.common.service.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.push.PushService;

public abstract class LoginBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = LoginBroadcastReceiver.class.getSimpleName();

    private final PushService pushService;

    protected LoginBroadcastReceiver(PushService pushService) {
        this.pushService = pushService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so the push expiry is moved into a task that also
        // waits for the network precondition.
        if (resolveLogoutStarted(intent)) {
            MailTask<Void, Void, Void> task = new MailTask<Void, Void, Void>() {

                @Override
                protected Void doTaskInBackground(Void... params) throws MailException {
                    pushService.expireCurrentAccountNPushInMail();
                    return null;
                }

            }.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);

            task.executeTask();
        }
    }

    abstract protected boolean resolveLogoutStarted(Intent intent);

}
