/*
 * Handles the bookkeeping around login attempts and holds one account entry as an immutable value.
 * Before a request, processBeforeLoginOnCallbackRequestStart broadcasts a "started" intent and
 * remembers the tried simple-login id. After the result arrives, processAfterLoginOnCallbackResult
 * picks the id to use, stores the account and its token in the account manager, records
 * confident-id status or invalidates the token on failure, and then broadcasts a "finished"
 * intent. Both broadcasts go through LocalBroadcastManager and are limited to the app's own
 * package.
 */
package com.navercorp.nid.login.simple.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.nid.account.NaverAccount;
import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.LoginDefine;
import com.navercorp.nid.login.R;
import com.navercorp.nid.login.NLoginConfigurator;
import com.navercorp.nid.login.NidLoginManager;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.NaverNidConnection;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

import login.simple.NidLoginCallback;

@Keep
public class SimpleIdData {
    private static final String TAG = "SimpleIdData";
    private boolean mNowLoggedIn;
    /**
     * Derived from mFullId in the constructor through NaverAccount.getEffectiveIdFromFullId, so it
     * always matches the full id given at construction.
     */
    private String mEffectiveId;
    private String mFullId;
    private boolean mIsConfidentId;

    public SimpleIdData(Context context, String fullId, boolean isConfidentId, boolean loggedIn) {
        mIsConfidentId = isConfidentId;
        mFullId = fullId;
        mEffectiveId = NaverAccount.getEffectiveIdFromFullId(fullId);
        mNowLoggedIn = loggedIn;
    }

    public static void processAfterLoginOnCallbackResult(Context context, LoginType loginType, String fullId, LoginResult result) {
        processAfterLoginOnCallbackResult(context, false, loginType, fullId, result);
    }

    public static void processAfterLoginOnCallbackResult(Context context, boolean isMultiLogin, LoginType loginType, String fullId, LoginResult result) {
        try {
            // An effective id from the server replaces the caller's fullId for all later steps.
            // Any exception while reading it, such as a missing mAccountInfo, is logged, and the
            // passed fullId is kept.
            if (!TextUtils.isEmpty(result.mAccountInfo.mEffectiveId)) {
                fullId = result.mAccountInfo.mEffectiveId;
            }
        } catch (Exception e) {
            NidLog.w(TAG, e);
        }

        if (result.isLoginSuccess()) {
            if (loginType.isSimpleLogin()) {
                // When another signing app is configured, the account and token are not written
                // here. Confident-id handling below still runs either way.
                if (NLoginConfigurator.isOtherSigningApp()) {
                    NidLog.d(TAG, "isOtherSigningApp is true");
                } else {
                    NidLog.d(TAG, "isOtherSigningApp is false");
                    saveSimpleLoginId(context, loginType, result, fullId);
                }
                saveIsConfident(context, loginType, result);

                // Only the TOKEN and GET_TOKEN types update the last-success id; other
                // simple-login types leave it as it was.
                if (LoginType.GET_TOKEN.equals(loginType) || LoginType.TOKEN.equals(loginType)) {
                    NidLoginPreferenceManager.INSTANCE.setLastSuccessSimpleId(fullId);
                }
            }

        } else if (result.isLoginFail() &&
                loginType.isMakeTokenInvalidWhenAuthFail() &&
                result.mLoginResultInfo.mResultCode.equals(LoginResult.LoginResultType.OAUTH_FAULT)) {

            // The stored token is invalidated only when the login type opts in and the failure
            // code is OAUTH_FAULT; other failures keep the token.
            NidAccountManager.invalidateToken(fullId);
        }

        // Sent after both success and failure, but only for login types that save results.
        // Broadcast errors are logged and not rethrown.
        if (loginType.isSaveResult()) {
            try {
                Intent intent = new Intent("com.nhn.android.nid.login.finished");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } catch (Exception e) {
                NidLog.w(TAG, e);
            }
        }
    }

    /**
     * A confident id in the result is recorded at once and the method returns. With no confident
     * id, only SNS_LOGIN falls back to asking the server to check every account in the account
     * list.
     */
    private static void saveIsConfident(Context context, LoginType loginType, LoginResult result) {
        try {
            String confidentId = result.mAccountInfo.mConfidentId;
            if (!TextUtils.isEmpty(confidentId)) {
                processAfterLoginForConfidentId(context, result.mAccountInfo.mEffectiveId, confidentId);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (LoginType.SNS_LOGIN.equals(loginType)) {
            new NaverNidConnection().requestCheckConfidentId(context, true,
                    NidAccountManager.getAccountList(),
                    false,
                    new NidLoginCallback(context));
        }
    }

    /**
     * Runs only when the login type saves simple tokens and the account manager allows adding this
     * fullId. Each of token and secret comes first from the result, then from the value already
     * stored for fullId, then from a placeholder.
     */
    private static void saveSimpleLoginId(Context context, LoginType loginType, LoginResult result, String fullId) {
        if (loginType.isSaveSimpleToken() && NidAccountManager.isAbleAddingSimpleLoginAccount(context, fullId)) {
            String token = result.mLoginResultInfo.mResultToken;
            String tokenSecret = result.mLoginResultInfo.mResultTokenSecret;
            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.d(TAG, "loginType:" + loginType + ", hasToken:" + !TextUtils.isEmpty(token) + ", hasTokenSecret:" + !TextUtils.isEmpty(tokenSecret));
            }
            try {
                if (TextUtils.isEmpty(token)) {
                    token = NidAccountManager.getToken(fullId);
                }
                // placeholder so the account can still be stored without a token
                if (TextUtils.isEmpty(token)) {
                    token = "EmptyBy" + LoginDefine.SVC + "_" + LoginDefine.VERSION;
                }

                // The secret uses the same three-step fallback as the token, so
                // setAccountOnManager never receives an empty value.
                if (TextUtils.isEmpty(tokenSecret)) {
                    tokenSecret = NidAccountManager.getTokenSecret(fullId);
                }

                if (TextUtils.isEmpty(tokenSecret)) {
                    tokenSecret = "EmptyBy" + LoginDefine.SVC + "_" + LoginDefine.VERSION;
                }

                NidAccountManager.setAccountOnManager(context, fullId, token, tokenSecret);
            } catch (SecurityException e) {
                NidLog.w(TAG, e);
                Toast.makeText(context, String.format(context.getString(R.string.authenticator_security_error), NidAccountManager.getAuthenticatorAppName(context)), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Does nothing for an empty confidentId. The last argument is true when at least one account
     * already exists, for example true with an account count of 1 and false with 0.
     */
    public static void processAfterLoginForConfidentId(Context context, String effectiveId, String confidentId) {
        if (!TextUtils.isEmpty(confidentId)) {
            NidAccountManager.setHasConfidentId(context, effectiveId, true, confidentId, NidAccountManager.getAccountCount() > 0);
        }
    }

    /**
     * Extras are added only when a session already exists. They carry the current id, the full id
     * and cookie, plus try_id, which is tryId passed through getRidOfNaverEmail and then
     * getEffectiveIdFromFullId.
     */
    public static void processBeforeLoginOnCallbackRequestStart(Context applicationContext, LoginType loginType, String tryId) {
        if (loginType.isSaveResult()) {
            try {
                Intent intent = new Intent("com.nhn.android.nid.login.started");

                NidLoginManager nidLoginManager = NidLoginManager.INSTANCE;
                if (nidLoginManager.isLoggedIn()) {
                    intent.putExtra("id", nidLoginManager.getEffectiveId());
                    intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(nidLoginManager.getNaverFullId()));
                    intent.putExtra("try_id", NaverAccount.getEffectiveIdFromFullId(NaverAccount.getRidOfNaverEmail(tryId)));
                    intent.putExtra("cookie", nidLoginManager.getCookie());
                }

                intent.setPackage(applicationContext.getPackageName());
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
            } catch (Exception e) {
                NidLog.w(TAG, e);
            }
        }

        // Recorded even when the login type sends no broadcast, so the last tried simple id is
        // saved whenever the type is simple login.
        if (loginType.isSimpleLogin()) {
            NidLoginPreferenceManager.INSTANCE.setLastTrySimpleId(tryId);
        }
    }

    public boolean isConfidentId() {
        return mIsConfidentId;
    }

    public String getFullId() {
        return mFullId;
    }

    public String getEffectiveId() {
        return mEffectiveId;
    }

    public boolean isNowLoggedIn() {
        return mNowLoggedIn;
    }
}
