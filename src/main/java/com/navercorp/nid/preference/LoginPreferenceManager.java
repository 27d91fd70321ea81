package com.navercorp.nid.preference;

import android.content.Context;

import androidx.annotation.Keep;

import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.LoginResultInfo;

import app.login.otn.OneTimeLoginNumber;

/**
 * The older login store read through its keys: the last login's account and result, and the
 * one-time number. NidLoginPreferenceManager copies these into its own store once.
 */
@Keep
public class LoginPreferenceManager extends LoginDefaultPreferenceManager {

    public LoginPreferenceManager(Context context) {
        super(context);
    }

    public LoginResult.AccountInfo getAccountInfo() {
        Object value = PREF_KEY.ACCOUNT_INFO.get();
        return value instanceof LoginResult.AccountInfo ? (LoginResult.AccountInfo) value : new LoginResult().mAccountInfo;
    }

    public LoginResultInfo getLoginResultInfo() {
        Object value = PREF_KEY.LOGIN_RESULT_INFO.get();
        return value instanceof LoginResultInfo ? (LoginResultInfo) value : new LoginResultInfo();
    }

    public OneTimeLoginNumber getOTN() {
        Object value = PREF_KEY.OTN.get();
        return value instanceof OneTimeLoginNumber ? (OneTimeLoginNumber) value : null;
    }
}
