/*
 * Holds the outcome of one login call as LoginResult fills it, and answers the success, failure,
 * internal-error and web-view checks from the flags of its LoginResultType. The outcome
 * round-trips through a JSON string. The token pair and mErrorMsgCode are not written, and the
 * error code is rebuilt from the result code when the string is read back.
 */
package com.navercorp.nid.login.api.model;

import com.navercorp.nid.log.NidLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a login call: the server's result code with its text and title, the page to show
 * when the server asks for one, the simple-login token pair it issued, and the timestamps.
 */
public class LoginResultInfo {

    /**
     * It starts as UNKNOWN_FAIL, so a fresh info is an internal error, not a success.
     */
    public LoginResult.LoginResultType mResultCode = LoginResult.LoginResultType.UNKNOWN_FAIL;
    public String mResultText;
    public String mResultTitle;
    public String mInAppViewUrl;
    public String mRedirectUrl;
    public String mResultToken;
    public String mResultTokenSecret;
    public LoginErrorCode mErrorMsgCode = LoginErrorCode.COMMON_ERROR_NONE;
    public String mServerTimestamp;
    public String mDeviceTimestamp;

    public LoginResultInfo() {
    }

    /** A result read back from toStringForSerialization(). */
    public LoginResultInfo(String serialized) {
        try {
            JSONObject json = new JSONObject(serialized);
            // A missing or unknown code reads back as UNKNOWN_FAIL. Going through setResultCode
            // also rebuilds mErrorMsgCode from it.
            setResultCode(LoginResult.LoginResultType.fromString(json.optString("resultCode", null)));
            mResultText = json.optString("resultText", null);
            mResultTitle = json.optString("resultTitle", null);
            mInAppViewUrl = json.optString("inAppViewUrl", null);
            mRedirectUrl = json.optString("redirectUrl", null);
            mServerTimestamp = json.optString("serverTimestamp", null);
            mDeviceTimestamp = json.optString("deviceTimestamp", null);
        } catch (JSONException e) {
            NidLog.w("LoginResultInfo", e);
        }
    }

    /** The result without its token pair, which stays in the account store only. */
    public String toStringForSerialization() {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", mResultCode == null ? null : mResultCode.name());
            json.put("resultText", mResultText);
            json.put("resultTitle", mResultTitle);
            json.put("inAppViewUrl", mInAppViewUrl);
            json.put("redirectUrl", mRedirectUrl);
            json.put("serverTimestamp", mServerTimestamp);
            json.put("deviceTimestamp", mDeviceTimestamp);
        } catch (JSONException e) {
            NidLog.w("LoginResultInfo", e);
        }
        return json.toString();
    }

    public boolean isLoginSuccess() {
        return mResultCode != null && mResultCode.isSuccess();
    }

    /**
     * True only for failures the server reported, or a null code. Example: TOKEN_EXPIRE gives
     * true, while CANCEL (internal) and LOGIN_WARNING (a success) give false.
     */
    public boolean isLoginFail() {
        return mResultCode == null || (!mResultCode.isSuccess() && !mResultCode.isInternalError());
    }

    public boolean isInternalErrorOccured() {
        return mResultCode != null && mResultCode.isInternalError();
    }

    public boolean isNeedShowWebView() {
        return mResultCode != null && mResultCode.isNeedShowWebView();
    }

    public void setResultCode(LoginResult.LoginResultType resultCode) {
        // A null code becomes UNKNOWN_FAIL, and the error code always follows the result code.
        // Assigning mResultCode directly would skip that and let the two drift apart.
        mResultCode = resultCode == null ? LoginResult.LoginResultType.UNKNOWN_FAIL : resultCode;
        mErrorMsgCode = mResultCode.getErrorCode();
    }

    @Override
    public String toString() {
        return "LoginResultInfo{code=" + mResultCode + ", title=" + mResultTitle + ", text=" + mResultText
                + ", serverTimestamp=" + mServerTimestamp + ", deviceTimestamp=" + mDeviceTimestamp + "}";
    }
}
