package com.nhn.android.login.proguard;

import android.content.Context;

import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

/**
 * The stored login result (account and result info), as the login SDK the app builds keeps it.
 */
public class LoginInfoStore {

    private final Context context;

    public LoginInfoStore(Context context) {
        this.context = context;
    }

    public LoginResult getLoginInfo() {
        return NidLoginPreferenceManager.INSTANCE.getLoginResult();
    }
}
