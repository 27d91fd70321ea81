package com.nhn.android.login.proguard;

import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.cookie.NidCookieManager;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

/**
 * Login state of the old login SDK, kept where the login SDK the app builds keeps it
 * (NidLoginPreferenceManager: last tried type and id, last login result, last cookie refresh).
 */
public class LoginState {

    private volatile boolean skipAutoLogin = false;
    private volatile String credentialId;
    private volatile String issuedToken;

    public LoginType getLoginType() {
        return NidLoginPreferenceManager.INSTANCE.getLastTryLoginType();
    }

    public void setLoginType(LoginType type) {
        NidLoginPreferenceManager.INSTANCE.setLastTryLoginType(type);
    }

    public String getLoginId() {
        return NidLoginPreferenceManager.INSTANCE.getLastTryLoginId();
    }

    public void setLoginId(String id) {
        NidLoginPreferenceManager.INSTANCE.setLastTryLoginId(id);
    }

    public LoginMode getLoginMode() {
        return skipAutoLogin ? LoginMode.SKIP_AUTO_LOGIN : LoginMode.NONE;
    }

    public void setSkipAutoLogin(boolean skip) {
        skipAutoLogin = skip;
    }

    public boolean hasLoginCookie() {
        return NidCookieManager.getInstance().isExistNidCookie();
    }

    /** Id of the last successful login: the id whose stored token a login without cookie uses. */
    public String getTokenLoginId() {
        return NidLoginPreferenceManager.INSTANCE.getLastLoginSuccessId();
    }

    public long getLastCookieRefreshTime() {
        return NidLoginPreferenceManager.INSTANCE.getLastReqRefreshTime();
    }

    public LoginResult getLoginResult() {
        return NidLoginPreferenceManager.INSTANCE.getLoginResult();
    }

    /** The id to log in with next, and the token issued for it ("" when none). */
    public void setCredentials(String id, String token) {
        credentialId = id;
        issuedToken = token;
        setLoginId(id);
    }

    /** The token set with setCredentials for this id, else the one the account store holds. */
    public String getIssuedToken(String id) {
        if (id != null && id.equals(credentialId) && issuedToken != null && issuedToken.length() > 0) {
            return issuedToken;
        }
        return NidAccountManager.INSTANCE.getToken(id);
    }
}
