/*
 * Login callback bound to one NidLoginInfoActivity. On both the exception path and the result
 * path, the base-class handling runs first and then NidLoginInfoActivity.onRequestFinished
 * receives the held activity. Only the result path also shows the login-result toast.
 */
package com.navercorp.nid.login.info;

import com.navercorp.nid.NidAppContext;
import com.navercorp.nid.login.R;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;

import org.jetbrains.annotations.Nullable;

public final class NidLoginInfoCallback extends NaverLoginConnectionCallBack {
    /**
     * The activity is kept for the callback's lifetime and handed back to onRequestFinished on
     * either outcome.
     */
    final NidLoginInfoActivity activity;

    NidLoginInfoCallback(NidLoginInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExceptionOccured(@Nullable Exception e) {
        super.onExceptionOccured(e);
        NidLoginInfoActivity.onRequestFinished(activity);
    }

    @Override
    public void onResult(@Nullable LoginType loginType, @Nullable String apiId, @Nullable LoginResult loginResult) {
        // The base result handling runs before the toast and before the activity is told the
        // request finished.
        super.onResult(loginType, apiId, loginResult);
        NidAppContext.Companion.toast(R.string.toast_login_result);
        NidLoginInfoActivity.onRequestFinished(activity);
    }
}
