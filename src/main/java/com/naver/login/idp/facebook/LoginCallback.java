/*
 * Receives a Facebook login outcome for LoginWithFacebookActivity and forwards it to
 * IdpLoginHelper. Success passes two values read from the AccessToken under IdpProvider.FACEBOOK.
 * Cancel reports a cancellation. An error either retries through the host or reports failure,
 * depending on the attempt count.
 */
package com.naver.login.idp.facebook;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.i;
import com.facebook.login.h;
import com.facebook.m;
import com.naver.login.idp.IdpProvider;
import com.naver.login.idp.LoginIdpManager;
import com.naver.login.idp.base.IdpLoginHelper;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.R;

class LoginCallback implements i {
    final LoginWithFacebookActivity host;

    LoginCallback(LoginWithFacebookActivity loginWithFacebookActivity) {
        this.host = loginWithFacebookActivity;
    }

    @Override
    public void a(m exception) {
        exception.getMessage();
        h.l().F();
        NLoginGlobalStatus.getIdpManager();
        // After repeated attempts report the error, otherwise retry the login
        if (LoginIdpManager.getLoginAttemptCount() > 1) {
            // Example: a count of 2 or more lands here and reports failure with the exception
            // message, while 0 or 1 falls through to a retry.
            Toast.makeText(this.host.activity, R.string.nloginresource_string_snslogin_error, 0).show();
            IdpLoginHelper.onLoginFailed((Activity) this.host.activity, exception.getMessage());
            return;
        }
        // Toast duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.host.activity, R.string.nloginresource_string_snslogin_retry, 0).show();
        this.host.retryLogin();
    }

    @Override
    public void onCancel() {
        IdpLoginHelper.onLoginCanceled((Activity) this.host.activity);
    }

    @Override
    public void onSuccess(Object result) {
        // The cast throws ClassCastException for a result of any other type, before any helper
        // call is made.
        AccessToken accessToken = ((com.facebook.login.i) result).a();
        if (LoginDefine.DEBUG) {
            String str = LoginWithFacebookActivity.TAG;
            new StringBuilder("(facebook) ac: ").append(accessToken.u()).append(", uid:").append(accessToken.v());
        }
        IdpLoginHelper.onLoginSucceeded((Activity) this.host.activity, IdpProvider.FACEBOOK, accessToken.u(), accessToken.v());
    }
}
