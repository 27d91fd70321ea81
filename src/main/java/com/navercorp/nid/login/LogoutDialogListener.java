package com.navercorp.nid.login;

import android.content.Context;

import com.navercorp.nid.login.callback.LogoutEventCallback;

import popups.LogoutPopup;

import kotlinx.coroutines.U_2;
import kotlinx.coroutines.i;
import kotlinx.coroutines.l0_2;

/**
 * Routes logout popup choices into background flows. Every flow gets the same callback, context
 * and login ID captured at construction.
 */
public final class LogoutDialogListener implements LogoutPopup.Callback {
    final LogoutEventCallback logoutCallback;
    final Context context;
    final String loginId;
    final NidLoginManager loginManager;

    LogoutDialogListener(
        LogoutEventCallback logoutCallback,
        Context context,
        String loginId,
        NidLoginManager loginManager
    ) {
        this.logoutCallback = logoutCallback;
        this.context = context;
        this.loginId = loginId;
        this.loginManager = loginManager;
    }

    /**
     * Cancel does nothing, so the logout callback is not invoked when the popup is dismissed.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onDeleteAllId() {
        i.e(
            U_2.a(l0_2.e()),
            null,
            null,
            new LogoutAllAccountsFlow(logoutCallback, context, loginId, null),
            3,
            null
        );
    }

    /**
     * Only the single-account flow also receives the login manager.
     */
    @Override
    public void onDeleteCurrentId() {
        i.e(
            U_2.a(l0_2.e()),
            null,
            null,
            new LogoutSingleAccountFlow(logoutCallback, context, loginId, loginManager, null),
            3,
            null
        );
    }

    @Override
    public void onClickLogout() {
        i.e(
            U_2.a(l0_2.e()),
            null,
            null,
            new LogoutCoroutine(logoutCallback, context, loginId, null),
            3,
            null
        );
    }
}
