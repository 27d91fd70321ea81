/*
 * Starts the login screens of the Naver login SDK for the Activity given at construction, passing
 * each request code straight to NLoginManager, so results are delivered to that Activity.
 */
package com.nhn.pwe.android.mail.core.common.service.login;

import android.app.Activity;

import com.nhn.android.login.NLoginManager;

/**
 * 네이버 로그인 인증 모듈 SDK를 사용하는 LoginActivityController.
 */
public class NaverLoginActivityController implements LoginActivityController {

    private final Activity activity;

    public NaverLoginActivityController(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void startLoginActivityForResult(int login_request) {

        NLoginManager.startLoginActivityForResult(activity, login_request);
    }

    @Override
    public void startLoginInfoActivityForResult(int reload_request) {

        NLoginManager.startLoginInfoActivityForResult(activity, reload_request);
    }

    /**
     * Left empty, so a not-permitted request starts no screen and returns nothing to the caller.
     */
    @Override
    public void startLoginInfoActivityForResultNotPermitted(int permit_request) {

    }
}
