/*
 * Runs the start of an OAuth login: it reads the client id, callback URL, state, app name and SDK
 * version from the launching intent, then on the first onResume either requests a token straight
 * away for the logged-in account or opens a screen to pick or add an id. A picked id comes back
 * through onActivityResult with request code 128 or 144 and starts TokenRequestTask. That task
 * sends an OAuth-signed request in the background, follows script redirects and opens the in-app
 * browser with request code 160. The browser's result is passed back to this activity's caller,
 * and the result stays RESULT_CANCELED until then.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AppConfig;
import com.nhn.android.login.proguard.OAuthHeaderMaker;
import com.nhn.android.login.proguard.SimpleLoginChecker;
import com.nhn.android.login.ui.NLoginGlobalAppActiveCheckActivity;
import com.nhn.android.naverlogin.connection.OAuthLoginConnection;
import com.nhn.android.naverlogin.connection.ResponseData;
import com.nhn.android.naverlogin.connection.gen.OAuthQueryGenerator;
import com.nhn.android.naverlogin.data.OAuthLoginData;
import com.nhn.android.naverlogin.data.OAuthLoginString;
import com.nhn.android.naverlogin.ui.OAuthLoginDialogMng;
import com.nhn.android.naverlogin.ui.OAuthLoginInAppBrowserActivity;
import com.nhn.android.naverlogin.ui.OAuthWebviewUrlUtil;
import com.nhn.android.naverlogin.util.DeviceAppInfo;
import com.nhn.android.naverlogin.util.OAuthLoginUiUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OAuthNLoginStartActivity extends NLoginGlobalAppActiveCheckActivity {
    private static final String TAG = "NaverLoginOAuth|OAuthNLoginStartActivity";

    /**
     * Stays null when the activity has no intent, and startLoginFlow then finishes at once.
     */
    private OAuthLoginData loginData;
    private OAuthLoginDialogMng dialogManager = new OAuthLoginDialogMng();
    /**
     * Makes sure the flow starts only once per activity. It is saved and restored with the
     * instance state, so a recreated activity does not open the login screens a second time.
     */
    private boolean loginActivityStarted = false;
    /**
     * Always this activity; the inner task uses it for strings, dialogs and starting activities.
     */
    private Context context;
    /**
     * The id returned by the select or add screen. It is reused to pre-fill the add screen when
     * the server reports the token as invalid.
     */
    private String selectedId;

    private String appName;
    private String consumerKey;
    private String sdkVersion;
    /**
     * Defaults to true, then initData overwrites it from the SDK version and a restored state
     * overwrites it again.
     */
    private boolean fixActivityPortrait = true;

    /**
     * Worked out once in initData; null unless the checks in findEffectiveId all pass.
     */
    private String effectiveId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AppConfig.debug) {
            Logger.logDebug(TAG, "requestCode:" + requestCode + ", resultCode:" + resultCode);
        }

        // Codes 128 and 144 come from the select and add screens, and both return "selected_id".
        // Code 160 comes from the in-app browser.
        switch (requestCode) {
            case 128:
            case 144:
                if (AppConfig.debug) {
                    Logger.logDebug(TAG, "data : " + data);
                }

                // A screen closed without data counts as a cancel for the whole login.
                if (data == null) {
                    this.setResult(RESULT_CANCELED);
                    finish();
                    return;
                }

                selectedId = data.getStringExtra("selected_id");
                if (AppConfig.debug) {
                    Logger.logDebug(TAG, "mSelectedId : " + selectedId);
                }
                // Only element 3 of this array is read by doInBackground; the client id, state and
                // callback URL are taken from loginData instead.
                if (!TextUtils.isEmpty(selectedId)) {
                    TokenRequestTask computeTask = new TokenRequestTask();
                    computeTask.setMode("idSelected");
                    computeTask.execute(new String[]{loginData.getClientId(), loginData.getState(),
                            loginData.getCallbackUrl(), selectedId});
                } else {
                    this.setResult(RESULT_CANCELED);
                    finish();
                }

                break;
            case 160:
                if (data == null) {
                    this.setResult(RESULT_CANCELED);
                    finish();
                } else {
                    // The browser's result code and data reach the caller unchanged.
                    this.setResult(resultCode, data);
                    finish();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // Runs before the orientation check, because fixActivityPortrait is worked out from the
        // intent's SDK version.
        initData();

        if (fixActivityPortrait) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Sets a cancelled result up front, so leaving at any point before a real result is set
        // reports a cancel.
        this.setResult(RESULT_CANCELED);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate and before onResume, so the restored values replace those from
        // initData. A restored true flag then stops onResume from starting the flow again.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");

            sdkVersion = savedInstanceState.getString("SdkVersionCalledFrom");
            fixActivityPortrait = savedInstanceState.getBoolean("IsFixActivityPortrait");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from a child activity, skip this branch.
        if (!loginActivityStarted) {
            loginActivityStarted = true;
            startLoginFlow();
        }
    }

    private void initData() {

        Intent intent = getIntent();

        if (intent == null) {
            loginData = null;
        } else {

            String clientId = intent.getStringExtra("ClientId");
            String callbackUrl = intent.getStringExtra("ClientCallbackUrl");
            String state = intent.getStringExtra("state");
            appName = intent.getStringExtra("app_name");

            // The client id doubles as the consumer key passed to the id screens.
            this.consumerKey = clientId;

            this.sdkVersion = intent.getStringExtra("oauth_sdk_version");

            this.fixActivityPortrait = OAuthLoginUiUtil.isFixActivityPortrait(sdkVersion);

            loginData = new OAuthLoginData(clientId, null, callbackUrl, state);
        }
        context = this;

        effectiveId = findEffectiveId();

    }

    private void startLoginFlow() {
        if (loginData == null) {
            finish();
            return;
        }
        // The shortcut is taken only when exactly one simple id is stored and a valid effective id
        // exists. For example, with two stored ids the selection screen opens even when a user is
        // logged in.
        if (SimpleLoginChecker.getSimpleIds().size() == 1 && !TextUtils.isEmpty(effectiveId)) {

            TokenRequestTask computeTask = new TokenRequestTask();
            computeTask.setMode("sso");
            computeTask.execute(new String[]{loginData.getClientId(), loginData.getState(), loginData.getCallbackUrl(),
                    effectiveId});
        } else {
            startSelectionActivity();
        }
    }

    private void startSelectionActivity() {
        Intent intent;
        int requestCode;
        // With one or more stored ids the select screen opens with code 128; with none, the add
        // screen opens with code 144.
        if (SimpleLoginChecker.getSimpleIds().size() > 0) {
            intent = new Intent(this, OAuthLoginSelectSimpleIdActivity.class);
            requestCode = 128;
        } else {
            intent = new Intent(this, OAuthLoginAddSimpleIdActivity.class);
            requestCode = 144;
        }

        if (!TextUtils.isEmpty(appName)) {
            intent.putExtra("app_name", appName);
        }

        if (!TextUtils.isEmpty(consumerKey)) {
            intent.putExtra("consumer_key", consumerKey);
        }

        if (!TextUtils.isEmpty(sdkVersion)) {
            intent.putExtra("oauth_sdk_version", sdkVersion);
        }

        startActivityForResult(intent, requestCode);
    }

    private String findEffectiveId() {
        String effectiveId = null;
        // Returns the id only when a user is logged in, the id is non-empty, it is not a group id
        // and SimpleLoginChecker accepts it; otherwise it returns null.
        if (NLoginManager.isLoggedIn()) {
            effectiveId = NLoginManager.getEffectiveId();
            if (!TextUtils.isEmpty(effectiveId) && !(NLoginManager.isGroupId())
                    && SimpleLoginChecker.isValidId(effectiveId)) {
                return effectiveId;
            }
        }

        return null;
    }

    /**
     * The context is cast to Activity, so it must be one. The result arrives in that activity's
     * onActivityResult with code 144, which is this class when the task calls it.
     */
    public static void startGetNaverTokenActivity(Context context, boolean isIdFieldEnable,
            boolean bShowSimpleIdListView, String id, String errorTitle, String errorText, String appName,
            String consumerKey, String sdkVersion) {
        Intent intent = new Intent(context, OAuthLoginAddSimpleIdActivity.class);
        intent.putExtra("is_id_field_enable", isIdFieldEnable);
        intent.putExtra("id", id);
        intent.putExtra("show_simpleid_listview", bShowSimpleIdListView);

        intent.putExtra("error_msg_title", errorTitle);
        intent.putExtra("error_msg_text", errorText);

        intent.putExtra("app_name", appName);
        intent.putExtra("consumer_key", consumerKey);

        if (!TextUtils.isEmpty(sdkVersion)) {
            intent.putExtra("oauth_sdk_version", sdkVersion);
        }

        ((Activity) context).startActivityForResult(intent, 144);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsLoginActivityStarted", loginActivityStarted);

        outState.putString("SdkVersionCalledFrom", sdkVersion);
        outState.putBoolean("IsFixActivityPortrait", fixActivityPortrait);
    }

    /**
     * The mode decides the progress text and where the user goes when the token is invalid.
     * setMode must be called before execute, because doInBackground reads mode.
     */
    class TokenRequestTask extends AsyncTask {
        private String loginUrl;
        private String agreeFormContent;
        private String mode;

        private TokenRequestTask() {}

        @Override
        protected void onPreExecute() {

            String str;

            try {
                // In "sso" mode the host app's name is put into the app's own string; other modes
                // use the library string. Any failure falls back to a fixed text.
                if ("sso".equalsIgnoreCase(mode)) {
                    String appName = DeviceAppInfo.getApplicationName(context);
                    str = OAuthLoginString.naveroauthlogin_string_getting_token.getString(context);
                    str = String.format(str, appName);
                } else {
                    str = OAuthLoginString.naveroauthlogin_string_getting_token.getStringInLib(context);
                }
            } catch (Exception e) {
                Logger.logException(e);
                str = "Signing in";
            }

            // The dialog stays up until showResult hides it on the main thread.
            dialogManager.showProgressDlg(context, str, null);
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            ResponseData data = null;

            String[] params = (String[]) arg0;
            String selectedId = params[3];

            DeviceAppInfo deviceAppInfo = DeviceAppInfo.getBaseInstance();
            String localeString = deviceAppInfo.getLocaleString(context);

            OAuthQueryGenerator gen = new OAuthQueryGenerator();
            // The init state is used here, not the state from the intent.
            String loginUrl = gen.generateRequestInitUrl(loginData.getClientId(), loginData.getInitState(),
                    loginData.getCallbackUrl(), localeString);

            // The stored token and secret of the chosen id sign the request. If building the
            // header throws, the request is sent with a null header.
            String token = SimpleLoginChecker.getToken(selectedId);
            String tokenSecret = SimpleLoginChecker.getTokenSecret(selectedId);
            String header = null;
            try {
                header = new OAuthHeaderMaker(context).makeHeader(token, tokenSecret);
            } catch (Exception e) {
                e.printStackTrace();
            }

            data = OAuthLoginConnection.requestWithOAuthHeader(context, loginUrl, null, null, header);

            if (AppConfig.debug) {
                Logger.logDebug(TAG, "selected id :" + selectedId);
                Logger.logDebug(TAG, "loginUrl:" + loginUrl);
                Logger.logDebug(TAG, "mStatusCode:" + data.mStatusCode);
                Logger.logDebug(TAG, "mcontent:" + data.mContent);
            }

            this.loginUrl = loginUrl;

            // Follow script redirects (location.replace) in the returned page, at most a few times
            int reqCnt = 0;
            // reqCnt is checked before it is incremented, so counts 0 to 5 pass and at most six
            // redirects are followed; the seventh check sees 6 and breaks.
            while (data.mContent.contains("location.replace")) {
                if (reqCnt > 5) {
                    break;
                }
                reqCnt++;
                if (AppConfig.debug) {
                    Logger.logDebug(TAG, "request cnt: " + reqCnt);
                }

                // Takes the first quoted argument non-greedily. DOTALL lets it span line breaks,
                // and the unescaped dot matches any character.
                Pattern p = Pattern.compile("location.replace\\(\"(.*?)\"\\)", Pattern.DOTALL);

                Matcher m = p.matcher(data.mContent);

                String url = "";
                if (m.find()) {
                    url = m.group(1);
                }

                if (TextUtils.isEmpty(url)) {
                    break;
                }

                // Only relative paths under /login/noauth/ get the host prefix; other relative
                // URLs are requested as they are.
                if (!url.startsWith("http") && url.startsWith("/login/noauth/")) {
                    url = "https://nid.naver.com" + url;
                }

                if (AppConfig.debug) {
                    Logger.logDebug(TAG, "url:" + url);
                }

                // On an invalid token, "sso" mode opens the selection screen again, and any other
                // mode opens the add screen with the last id and an error text. Returning null
                // makes showResult only hide the dialog.
                if (OAuthWebviewUrlUtil.isErrorResultNaverTokenInvalid(context, loginUrl, url, loginData)) {
                    if (mode.equalsIgnoreCase("sso")) {
                        startSelectionActivity();
                    } else {
                        OAuthNLoginStartActivity.startGetNaverTokenActivity(context, true, true,
                                OAuthNLoginStartActivity.this.selectedId, null,
                                OAuthLoginString.naveroauthlogin_string_token_invalid.getString(context), appName,
                                consumerKey, sdkVersion);
                    }
                    return null;
                } else if (OAuthWebviewUrlUtil.returnWhenAuthorizationDone(context, loginUrl, url, loginData)) {
                    return null;
                } else {
                    // Later hops are sent without the OAuth header. loginUrl moves to the new URL
                    // so the next checks compare against the latest page.
                    data = OAuthLoginConnection.request(context, url, null, null);
                    loginUrl = url;
                    if (AppConfig.debug) {
                        Logger.logDebug(TAG, "mStatusCode:" + data.mStatusCode);
                        Logger.logDebug(TAG, "mcontent:" + data.mContent);
                    }
                }
            }
            // The last URL and its page body are kept for showResult.
            this.loginUrl = loginUrl;
            this.agreeFormContent = data.mContent;
            return data;
        }

        @Override
        protected void onPostExecute(Object result) {

            ResponseData data = (ResponseData) result;
            showResult(data);
        }

        protected void showResult(ResponseData data) {
            // The dialog is hidden before the null check, so it also closes when the flow has
            // already moved to another screen.
            dialogManager.hideProgressDlg();

            if (data == null) {
                return;
            }

            Intent intent = new Intent(context, OAuthLoginInAppBrowserActivity.class);

            if (AppConfig.debug) {
                Logger.logDebug(TAG, "mAgreeFormUrl:" + loginUrl);
                Logger.logDebug(TAG, "mAgreeFormContent:" + agreeFormContent);
            }

            intent.putExtra("ClientId", loginData.getClientId());
            intent.putExtra("state", loginData.getInitState());
            intent.putExtra("ClientCallbackUrl", loginData.getCallbackUrl());
            intent.putExtra("agreeFormUrl", loginUrl);

            if (!TextUtils.isEmpty(sdkVersion)) {
                intent.putExtra("oauth_sdk_version", sdkVersion);
            }

            // For the allow_oauth page only the URL is passed; any other page also carries its
            // fetched content.
            if ((loginUrl != null) && loginUrl.startsWith("https://nid.naver.com/login/noauth/allow_oauth.nhn")) {
                // do nothing
            } else {
                intent.putExtra("agreeFormContent", agreeFormContent);
            }

            ((Activity) context).startActivityForResult(intent, 160);
        }

        /**
         * Expected values are "sso" or "idSelected"; only "sso" is compared anywhere.
         */
        public void setMode(String mode) {
            this.mode = mode;
        }
    }
}
