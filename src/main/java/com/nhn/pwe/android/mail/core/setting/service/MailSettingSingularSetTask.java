/*
 * Background task that writes one setting value to the server. It calls
 * loginRemoteStore.setInitData with the class name, key name and value given to the constructor.
 * The third argument is always 0. The Result is returned unchanged, and any MailException is
 * thrown on to MailTask.
 */
package com.nhn.pwe.android.mail.core.setting.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.login.LoginRemoteStore;

public class MailSettingSingularSetTask extends MailTask<Void, Void, Result> {

    private LoginRemoteStore loginRemoteStore;
    private String apiClassName;
    private String apiKeyName;
    private String value;

    public MailSettingSingularSetTask(LoginRemoteStore loginRemoteStore, String apiClassName, String apiKeyName, String value) {
        this.loginRemoteStore = loginRemoteStore;
        this.apiClassName = apiClassName;
        this.apiKeyName = apiKeyName;
        this.value = value;
    }

    @Override
    protected Result doTaskInBackground(final Void... params) throws MailException {
        // Every instance sends 0 as the third argument, so this task can only issue that form of
        // the setInitData call.
        Result result =
                this.loginRemoteStore.setInitData(this.apiClassName, this.apiKeyName, 0, this.value);

        return result;
    }

}
