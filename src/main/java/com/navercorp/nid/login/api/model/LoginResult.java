/*
 * Gathers what one login-server call produced into one object. setResponseData copies the raw
 * answer, and the setLoginResultData overloads fill in the outcome, token pair and account from
 * the parts the server sent. One of the process* methods then stores the cookies and the login
 * state. A transport failure goes through setResultCode instead, which turns the ResponseDataStat
 * into an internal LoginResultType. LoginResultInfo's checks read the per-type flags, and
 * AccountInfo round-trips through a JSON string.
 */
package com.navercorp.nid.login.api.model;

import android.content.Context;

import com.navercorp.nid.account.NaverAccount;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.callback.LogoutEventCallback;
import com.navercorp.nid.login.cookie.NidCookieManager;
import com.navercorp.nid.login.data.remote.dto.OAuth;
import com.navercorp.nid.login.data.remote.dto.RSAKey;
import com.navercorp.nid.login.network.model.AdditionalUserInfo;
import com.navercorp.nid.login.network.model.LoginInfo;
import com.navercorp.nid.preference.NidLoginPreferenceManager;
import com.navercorp.nid.utils.NidTimestamp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of a login, logout or cookie refresh call: the answer (ResponseData) with what the
 * SDK read from it, the outcome (mLoginResultInfo) and the account it is about (mAccountInfo).
 * processAfterLogin / processAfterLogout / prcessAfterRefreshCookie keep it as the login state.
 */
public class LoginResult extends ResponseData {

    private static final String TAG = "LoginResult";

    /**
     * Each constant holds the server's code text, whether it counts as success, whether the SDK
     * raised it itself, whether a page must be shown, and the user-facing error. Only the internal
     * constants carry an error code other than COMMON_ERROR_NONE. LOGIN_WARNING is the only
     * success that also asks for a page.
     */
    public enum LoginResultType {
        /**
         * Declaration order matters to fromString. "Success" exactly matches this message, while
         * "SUCCESS" only matches the SUCCESS constant's name further down.
         */
        REFRESHCOOKIE_SUCCESS("Success", true, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        REFRESHCOOKIE_FAIL("Failure", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        SUCCESS("SUCCESS", true, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        LOGIN_WARNING("LoginWarning", true, false, true, LoginErrorCode.COMMON_ERROR_NONE),
        LOGIN_FAULT("LoginFault", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
        REQUIRE_INFO("RequireInfo", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
        OAUTH_FAULT("OauthFault", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        TOKEN_EXPIRE("TokenExpire", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        TOKEN_DELETE("TokenDelete", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        TIME_STAMP_EXPIRE("TimeStampExpire", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        NONCE_CONFILICT("NonceConflict", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        SYSTEM_FAULT("SystemFault", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
        BAD_REQUEST("BadRequest", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        /**
         * This is the fallback for a null or unmatched server code, and for transport statuses
         * that setResultCode does not list.
         */
        UNKNOWN_FAIL("UnknownFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR),
        CANCEL("Cancel", false, true, false, LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR),
        CONNECTION_FAIL("ConnectionFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_CONNECTION_FAIL),
        CONNECTION_TIMEOUT("ConnectionTimeout", false, true, false, LoginErrorCode.COMMON_SIGNIN_CONNECTION_TIMEOUT),
        NO_PEER_CERTIFICATE("NoPeerCertificate", false, true, false, LoginErrorCode.COMMON_NO_PEER_CERTIFICATE_ERROR),
        XML_PARSING_FAIL("XMLParsingFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_XML_PARSING_ERROR);

        private final String message;
        private final boolean success;
        private final boolean internalError;
        private final boolean needShowWebView;
        private final LoginErrorCode errorCode;

        LoginResultType(String message, boolean success, boolean internalError, boolean needShowWebView,
                        LoginErrorCode errorCode) {
            this.message = message;
            this.success = success;
            this.internalError = internalError;
            this.needShowWebView = needShowWebView;
            this.errorCode = errorCode;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isInternalError() {
            return internalError;
        }

        public boolean isNeedShowWebView() {
            return needShowWebView;
        }

        public LoginErrorCode getErrorCode() {
            return errorCode;
        }

        /** The type whose name or message the server's code is (or starts with); UNKNOWN_FAIL otherwise. */
        public static LoginResultType fromString(String code) {
            // A null code cannot be compared, so it maps straight to the fallback.
            if (code == null) {
                return UNKNOWN_FAIL;
            }
            // The exact pass runs first so that a code equal to some name or message wins over a
            // looser match from an earlier constant.
            for (LoginResultType type : values()) {
                if (code.equals(type.name()) || code.equals(type.message)) {
                    return type;
                }
            }
            // The second pass ignores case and also accepts a code that begins with a constant's
            // name, and the first constant in declaration order wins. Example: "success" has no
            // exact match, so here it equals REFRESHCOOKIE_SUCCESS's message ignoring case and
            // returns that type. "SUCCESS_X" starts with SUCCESS and returns SUCCESS.
            for (LoginResultType type : values()) {
                if (code.equalsIgnoreCase(type.name()) || code.equalsIgnoreCase(type.message) || code.startsWith(type.name())) {
                    return type;
                }
            }
            return UNKNOWN_FAIL;
        }
    }

    /** The account a login is about, as the server names it. */
    public class AccountInfo {
        /**
         * The id exactly as the server sent it; setIds derives mNaverFullId and mEffectiveId from
         * it.
         */
        private String mResultId;
        public String mEffectiveId;
        public String mNaverFullId;
        public String mConfidentId;
        public boolean mIsJunior;
        public boolean mIsAdult;
        public boolean mIsRealname;
        private boolean mIsNbpTerms;
        public String mBirthday;
        private String mMe2DayId;
        public String mPrivateSign;
        public String mIdType;
        public String mIdNo;

        public AccountInfo() {
        }

        /** An account read back from toStringForSerialization(). */
        public AccountInfo(String serialized) {
            // A malformed string is only logged and leaves every field at its default: null
            // strings and false flags. Absent keys also read back as null or false.
            try {
                JSONObject json = new JSONObject(serialized);
                mResultId = json.optString("resultId", null);
                mEffectiveId = json.optString("effectiveId", null);
                mNaverFullId = json.optString("naverFullId", null);
                mConfidentId = json.optString("confidentId", null);
                mIsJunior = json.optBoolean("junior");
                mIsAdult = json.optBoolean("adult");
                mIsRealname = json.optBoolean("realname");
                mIsNbpTerms = json.optBoolean("nbpTerms");
                mBirthday = json.optString("birthday", null);
                mMe2DayId = json.optString("me2dayId", null);
                mPrivateSign = json.optString("privateSign", null);
                mIdType = json.optString("idType", null);
                mIdNo = json.optString("idNo", null);
            } catch (JSONException e) {
                NidLog.w(TAG, e);
            }
        }

        /**
         * The keys must match the reading constructor. A null field is left out of the JSON,
         * because org.json's put removes the key for a null value, and the constructor's null
         * fallback restores it as null.
         */
        public String toStringForSerialization() {
            JSONObject json = new JSONObject();
            try {
                json.put("resultId", mResultId);
                json.put("effectiveId", mEffectiveId);
                json.put("naverFullId", mNaverFullId);
                json.put("confidentId", mConfidentId);
                json.put("junior", mIsJunior);
                json.put("adult", mIsAdult);
                json.put("realname", mIsRealname);
                json.put("nbpTerms", mIsNbpTerms);
                json.put("birthday", mBirthday);
                json.put("me2dayId", mMe2DayId);
                json.put("privateSign", mPrivateSign);
                json.put("idType", mIdType);
                json.put("idNo", mIdNo);
            } catch (JSONException e) {
                NidLog.w(TAG, e);
            }
            return json.toString();
        }

        public String getResultId() {
            return mResultId;
        }

        public void setResultId(String resultId) {
            mResultId = resultId;
        }

        public boolean getIsNbpTerms() {
            return mIsNbpTerms;
        }

        public void setIsNbpTerms(boolean isNbpTerms) {
            mIsNbpTerms = isNbpTerms;
        }

        public String getMe2DayId() {
            return mMe2DayId;
        }

        public void setMe2DayId(String me2DayId) {
            mMe2DayId = me2DayId;
        }

        /** The effective id from the server's id: a group id is reduced to its member. */
        void setIds(String serverId) {
            mResultId = serverId;
            mNaverFullId = NaverAccount.getRidOfNaverEmail(serverId);
            mEffectiveId = NaverAccount.getEffectiveIdFromFullId(mNaverFullId);
        }
    }

    /**
     * A fresh result holds UNKNOWN_FAIL, so a LoginResult that nothing filled reports neither
     * isLoginSuccess nor isLoginFail, since UNKNOWN_FAIL is an internal error.
     */
    public LoginResultInfo mLoginResultInfo = new LoginResultInfo();
    public AccountInfo mAccountInfo = new AccountInfo();
    /**
     * The last LoginInfo handed in, kept even when it was null.
     */
    private LoginInfo loginResultData;

    public boolean isLoginSuccess() {
        return mLoginResultInfo.isLoginSuccess();
    }

    public boolean isLoginFail() {
        return mLoginResultInfo.isLoginFail();
    }

    /**
     * This returns the object itself, not a copy, so changes made through it change this result.
     */
    public ResponseData getResponseData() {
        return this;
    }

    /** Takes over a received answer (status, body, cookies). */
    public void setResponseData(ResponseData data) {
        // A null answer leaves everything as it was. This object itself is skipped because there
        // is nothing to copy from it.
        if (data == null || data == this) {
            return;
        }
        mStat = data.mStat;
        mStatusCode = data.mStatusCode;
        mContent = data.mContent;
        mErrorDetail = data.mErrorDetail;
        // The cookie list and headers are shared references, so later changes to the source's list
        // show here too.
        mCookieList = data.mCookieList;
        mHeaders = data.mHeaders;
        // Only a failed call sets the outcome here, as an internal error. After a successful one,
        // setLoginResultData(LoginInfo) sets it from the server's code.
        if (mStat != ResponseDataStat.SUCCESS) {
            setResultCode(mStat, mErrorDetail);
        }
    }

    /** A call that failed before the server answered: the outcome is the matching internal error. */
    @Override
    public void setResultCode(ResponseDataStat stat, String errorDetail) {
        // The superclass call records mStat and the detail first. URL_ERROR is treated like
        // CONNECTION_FAIL, and BUSY and EXCEPTION_FAIL fall to UNKNOWN_FAIL. Example:
        // CONNECTION_TIMEOUT gives the type CONNECTION_TIMEOUT with
        // COMMON_SIGNIN_CONNECTION_TIMEOUT, so isInternalErrorOccured is true and isLoginFail is
        // false.
        super.setResultCode(stat, errorDetail);
        switch (stat) {
            case SUCCESS:
                return;
            case CANCEL:
                setLoginResultCode(LoginResultType.CANCEL);
                break;
            case CONNECTION_FAIL:
            case URL_ERROR:
                setLoginResultCode(LoginResultType.CONNECTION_FAIL);
                break;
            case CONNECTION_TIMEOUT:
                setLoginResultCode(LoginResultType.CONNECTION_TIMEOUT);
                break;
            case NO_PEER_CERTIFICATE:
                setLoginResultCode(LoginResultType.NO_PEER_CERTIFICATE);
                break;
            default:
                setLoginResultCode(LoginResultType.UNKNOWN_FAIL);
                break;
        }
        // The transport detail becomes the result text. SUCCESS returned earlier, so any text the
        // server gave is kept.
        mLoginResultInfo.mResultText = errorDetail;
    }

    public void setLoginResultCode(LoginResultType resultType) {
        mLoginResultInfo.setResultCode(resultType);
    }

    public LoginInfo getLoginResultData() {
        return loginResultData;
    }

    /** The server's verdict: code, text, title, the page to show and its time. */
    public void setLoginResultData(LoginInfo loginInfo) {
        // The field is set before the null check, so a null drops the earlier LoginInfo but keeps
        // the outcome fields it had set.
        loginResultData = loginInfo;
        if (loginInfo == null) {
            return;
        }
        // An unrecognised server code becomes UNKNOWN_FAIL, which counts as an internal error
        // rather than a login failure.
        setLoginResultCode(LoginResultType.fromString(loginInfo.getCode()));
        mLoginResultInfo.mResultText = loginInfo.getText();
        mLoginResultInfo.mResultTitle = loginInfo.getTitle();
        mLoginResultInfo.mRedirectUrl = loginInfo.getRedirectUrl();
        String inAppView = loginInfo.getInappView();
        if (inAppView != null && !inAppView.isEmpty()) {
            // The separator depends on whether the page already has a query. Example: "/page"
            // becomes "/page?appclose=on" and "/page?a=1" becomes "/page?a=1&appclose=on". A null
            // or empty value keeps the earlier page.
            mLoginResultInfo.mInAppViewUrl = inAppView + (inAppView.contains("?") ? "&" : "?") + "appclose=on";
        }
        mLoginResultInfo.mServerTimestamp = String.valueOf(loginInfo.getTimestamp());
    }

    /** Who logged in. */
    public void setLoginResultData(AdditionalUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Only a case-insensitive "yes" sets a flag: "YES" gives true, while "Y" or null gives
        // false.
        mAccountInfo.setIds(userInfo.getId());
        mAccountInfo.mIsJunior = "yes".equalsIgnoreCase(userInfo.getJunior());
        mAccountInfo.mIsAdult = "yes".equalsIgnoreCase(userInfo.getAdult());
        mAccountInfo.mIsRealname = "yes".equalsIgnoreCase(userInfo.getRealname());
        mAccountInfo.setIsNbpTerms("yes".equalsIgnoreCase(userInfo.getNbpterms()));
        mAccountInfo.mBirthday = userInfo.getBirthday();
        mAccountInfo.setMe2DayId(userInfo.getMe2day());
        mAccountInfo.mPrivateSign = userInfo.getPrivateSign();
        mAccountInfo.mIdType = userInfo.getIdType();
        mAccountInfo.mIdNo = userInfo.getIdNo();
        mAccountInfo.mConfidentId = userInfo.getConfidentialId();
    }

    /** The user a BS token restored: a login that succeeded. */
    public void setLoginResultData(LoginBSTokenDto bsToken) {
        if (bsToken == null) {
            return;
        }
        // No result code comes with a BS token, so success is set here before the user's account
        // is filled in.
        setLoginResultCode(LoginResultType.SUCCESS);
        setLoginResultData(bsToken.getUserInfo());
    }

    /** The simple-login token pair the server issued. */
    public void setLoginResultData(OAuth oAuth) {
        if (oAuth == null) {
            return;
        }
        // The pair is kept only in memory here, because LoginResultInfo's serialized form leaves
        // it out.
        mLoginResultInfo.mResultToken = oAuth.getToken();
        mLoginResultInfo.mResultTokenSecret = oAuth.getTokenSecret();
    }

    /** The key for the next password encryption. */
    public void setLoginResultData(RSAKey rsaKey) {
        if (rsaKey == null) {
            return;
        }
        // The key name and its two values are saved together with the current time.
        NidLoginPreferenceManager.INSTANCE.setRSAKey(rsaKey.getKeyName(), rsaKey.getEvalue(), rsaKey.getNvalue(), NidTimestamp.current());
    }

    /**
     * A null or empty list stores nothing. Otherwise the cookies are stored under the URL that
     * nidUrl() returns.
     */
    private void storeCookies() {
        if (mCookieList != null && !mCookieList.isEmpty()) {
            NidCookieManager.getInstance().setCookie(NidCookieManager.nidUrl(), mCookieList);
        }
    }

    /**
     * After a login: the device time is noted, the answer's cookies are kept and, when the result
     * is to be saved, a successful login becomes the stored login state.
     */
    public void processAfterLogin(Context context, boolean saveResult, boolean legacyBroadcast, String serviceName,
                                  LoginType loginType) {
        // The device time is kept in whole seconds. Example: 12345678 ms gives "12345".
        mLoginResultInfo.mDeviceTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
        NidLog.d(TAG, "processAfterLogin() | type : " + loginType + ", result : " + mLoginResultInfo);
        // A login type whose isSaveResult is false stops before any storing, while a null type
        // counts as saving. Cookies are stored whatever the outcome or saveResult is, but the
        // login state is stored only for a success with saveResult set.
        if (loginType != null && !loginType.isSaveResult()) {
            return;
        }
        storeCookies();
        if (saveResult && isLoginSuccess()) {
            NidLoginPreferenceManager.INSTANCE.setLoginResult(this);
        }
    }

    /** After a cookie refresh: a success refreshes the stored result of the same account. */
    public void prcessAfterRefreshCookie(Context context) {
        // Unlike processAfterLogin, nothing here checks a login type or a save flag.
        mLoginResultInfo.mDeviceTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
        storeCookies();
        if (isLoginSuccess()) {
            NidLoginPreferenceManager.INSTANCE.setLoginResult(this);
        }
    }

    /**
     * After a logout: the login cookies and the stored login state go (when it is a logout, or
     * forced), and the callback hears the outcome.
     */
    public void processAfterLogout(Context context, boolean isLogout, boolean forceLogout, String tag,
                                   LogoutEventCallback callback) {
        // Success here means the transport status only, not the server's result code.
        boolean success = mStat == ResponseDataStat.SUCCESS;
        // State is cleared only when isLogout is set. With isLogout false and forceLogout true,
        // nothing is cleared, yet the callback still hears true.
        if (isLogout && (success || forceLogout)) {
            NidCookieManager.getInstance().removeNidCookie();
            // The cleared state is an empty result marked UNKNOWN_FAIL, so stored checks read it
            // as no successful login.
            LoginResult cleared = new LoginResult();
            cleared.setLoginResultCode(LoginResultType.UNKNOWN_FAIL);
            NidLoginPreferenceManager.INSTANCE.setLoginResult(cleared);
        }
        NidLog.d(TAG, "processAfterLogout() | tag : " + tag + ", success : " + success);
        if (callback != null) {
            // A forced logout is reported as success even when the call itself failed.
            callback.onLogoutResult(success || forceLogout);
        }
    }
}
