/*
 * Connects the logout popup's buttons to the logout coroutine flows. Each button handler launches
 * a coroutine on the main dispatcher in a fresh scope and passes the callback, context and login
 * ID captured at construction. Only deleting the current ID also receives the login manager.
 */
package com.navercorp.nid.login;

import android.content.Context;

import com.navercorp.nid.login.callback.LogoutEventCallback;

import popups.LogoutPopup;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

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
     * Cancel starts no flow and does not notify logoutCallback.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onDeleteAllId() {
        // The scope is created per call and never stored, so this listener keeps no handle with
        // which to cancel the launched flow; the other two handlers work the same way.
        BuildersKt.launch(
            CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
            EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT,
            (scope, continuation) -> LogoutAllAccountsFlowKt.logoutAllAccountsFlow(logoutCallback, context, loginId, continuation)
        );
    }

    @Override
    public void onDeleteCurrentId() {
        BuildersKt.launch(
            CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
            EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT,
            (scope, continuation) -> LogoutSingleAccountFlowKt.logoutSingleAccountFlow(logoutCallback, context, loginId, loginManager, continuation)
        );
    }

    @Override
    public void onClickLogout() {
        BuildersKt.launch(
            CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
            EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT,
            (scope, continuation) -> LogoutCoroutineKt.LogoutCoroutine(logoutCallback, context, loginId, continuation)
        );
    }
}
