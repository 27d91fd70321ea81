package com.nhn.android.login.ui;

import android.content.Context;

import com.navercorp.nid.login.popup.NidLogoutPopup;
import com.nhn.android.login.callback.LogoutEventCallBack;

/**
 * Logout popup of the old login SDK for a simple-login id: shown by the login SDK the app builds
 * (NidLogoutPopup: log out, optionally removing the id or all ids), telling the callback.
 */
public class NLoginLogoutPopup {

    private final Context context;
    private final String loginId;
    private final LogoutEventCallBack callback;

    public NLoginLogoutPopup(Context context, String loginId, String message, LogoutEventCallBack callback) {
        this.context = context;
        this.loginId = loginId;
        this.callback = callback;
    }

    public void showLogoutPopup(String message) {
        NidLogoutPopup popup = new NidLogoutPopup(context, loginId, callback);
        popup.setMessage(message);
        popup.show();
    }
}
