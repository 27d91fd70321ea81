/*
 * Runs the LINE login flow from its own activity. onCreate points the helper's activity field at
 * itself and calls startLogin, which launches the LINE SDK login screen with request code 600.
 * onActivityResult then maps the returned LineLoginResult status onto IdpLoginHelper's cancel or
 * success callbacks.
 */
package com.naver.login.idp.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.i;
import com.naver.login.idp.IdpProvider;
import com.naver.login.idp.base.IdpLoginHelper;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.R;

import java.util.Arrays;

public class LoginWithLineActivity extends IdpLoginHelper {
    @Override
    public final void startLogin() {
        super.startLogin();
        // The config is built from the nid_line_channel_id string resource and the params request
        // three scopes. The code 600 must match the check in onActivityResult, or the result is
        // ignored.
        startActivityForResult(com.linecorp.linesdk.auth.a.a(this.activity, new LineAuthenticationConfig.b(this.activity.getString(R.string.nid_line_channel_id)).h(), new LineAuthenticationParams.c().h(Arrays.asList(new i[]{i.a, i.e, i.g})).f()), 600);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes return here, after the base class has already seen them.
        if (requestCode != 600) {
            if (LoginDefine.DEBUG) {
            }
            return;
        }
        LineLoginResult lineLoginResult = com.linecorp.linesdk.auth.a.d(data);
        switch (lineLoginResult.k()) {
            case CANCEL:
                IdpLoginHelper.onLoginCanceled((Activity) this.activity);
                return;
            case SUCCESS:
                String idToken = lineLoginResult.h().t();
                new StringBuilder("onSuccessProcess | idToken : ").append(idToken);
                // Passes LINE as the provider, the value from the result's g().a().d() chain, null
                // as the fourth argument, and the idToken read above.
                IdpLoginHelper.onLoginSucceededWithIdToken((Activity) this.activity, IdpProvider.LINE, lineLoginResult.g().a().d(), null, idToken);
                if (LoginDefine.DEBUG) {
                    return;
                }
                return;
            default:
                // Any status other than CANCEL or SUCCESS returns without calling a helper
                // callback, so nothing is reported for it.
                if (LoginDefine.DEBUG) {
                    lineLoginResult.e();
                    return;
                }
                return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startLogin reads this.activity for the string resource and the login intent, so it is
        // assigned before that call.
        this.activity = this;
        startLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
