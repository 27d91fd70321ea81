package com.nhn.android.login.data;

import android.content.Context;

import com.nhn.android.login.proguard.LoginEnvironment;

/**
 * The one-time login number manager of the login SDK the app builds, with the old SDK's help-page
 * choice: once the user asks not to see the help page again, the number view opens directly.
 */
public class OneTimeLoginNumberManager extends app.login.otn.OneTimeLoginNumberManager {

    public void setNoShowHelpPage(Context context) {
        LoginEnvironment.getInstance().setNoShowOneTimeLoginHelpPage(context);
    }
}
