package com.nhn.pwe.android.mail.core.common.service.login;

/**
 * The mail app's view of the login SDK: the login state, the signed-in ids, and the steps that
 * follow a login or logout (each reported to the given AccountStateCallback).
 */
public interface LoginService {

    boolean isLoggedIn();

    String getUserId();

    String getAccountId();

    void ssoLogin(AccountStateCallback accountStateCallback);

    void onLoginFinished(AccountStateCallback accountStateCallback);

    void onLogoutFinished(AccountStateCallback accountStateCallback);

    void doLogout(AccountStateCallback accountStateCallback);
}
