package com.nhn.pwe.android.mail.core.common.service.login;

/**
 * Opens the login SDK's screens from the owning activity; each result comes back to that
 * activity's onActivityResult under the given request code.
 */
public interface LoginActivityController {

    void startLoginActivityForResult(int login_request);

    void startLoginInfoActivityForResult(int reload_request);

    void startLoginInfoActivityForResultNotPermitted(int permit_request);
}
