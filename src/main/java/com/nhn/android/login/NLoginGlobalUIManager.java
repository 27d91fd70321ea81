/*
 * Opens the login SDK's screens and checks whether a login screen is already in front. Each
 * launcher takes a class from AppConfig when the host app replaced it through
 * NLoginConfigurator.replaceLoginActivities, or a built-in activity otherwise, starts it and
 * applies AppConfig's transition animations when enabled. Most launchers cast their Context to
 * Activity, so callers must pass an Activity. Launches that expect a result use the codes in
 * LoginRequestCodeType, and the host's onActivityResult compares them and LoginResponseCodeType
 * values.
 */
package com.nhn.android.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nhn.android.login.callback.LogoutEventCallBack;
import com.navercorp.nid.login.api.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AppConfig;
import com.nhn.android.login.proguard.LoginEnvironment;
import com.nhn.android.login.proguard.LoginStrings;
import com.nhn.android.login.proguard.SimpleLoginChecker;
import com.navercorp.nid.login.normal.NidLoginActivity;
import com.nhn.android.login.ui.NLoginGlobalOTPHelpActivity;
import com.nhn.android.login.ui.NLoginGlobalOTPViewActivity;
import com.nhn.android.login.ui.NLoginGlobalOTPViewRuntimePermissionActivity;
import com.nhn.android.login.ui.NLoginGlobalOneTimeLoginNumHelpActivity;
import com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity;
import com.navercorp.nid.login.simple.NidSimpleIdAddActivity;
import com.nhn.android.login.ui.NLoginLogoutPopup;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;

import java.util.List;

public class NLoginGlobalUIManager {

    private static boolean isLoginActivityName(String activityName) {

        if(TextUtils.isEmpty(activityName)) {
            return false;
        }

        // Built-in screens below are matched by substring of the class name, so any package prefix
        // still matches; only NidLoginActivity needs the exact fully qualified name.
        if(AppConfig.DEBUG_MODE) Logger.logDebug("LoginUIManager", "topActivity:" + activityName);

        // judge built-in signin activities
        if(activityName.contains("NLoginGlobalSimpleSignInActivity") || activityName.contains("NLoginGlobalNormalSignInActivity")
                || activityName.contains("NLoginGlobalSignInInfoActivity")
                || activityName.equals(NidLoginActivity.class.getName())) {

            return true;
        }

        // judge in-app browser activity
        if(activityName.contains("NLoginInAppBrowserActivity")) {

            return true;
        }

        // judge custom signin activity
        if(AppConfig.normalSignInActivity != null && AppConfig.normalSignInActivity.getName().contains(activityName)) {
            // This test runs the other way from the built-in one: the configured class name must
            // contain the top activity name, e.g. configured com.app.MySignIn matches a top
            // activity named com.app.MySignIn.
            return true;
        }
        if(AppConfig.simpleSignInActivity != null && AppConfig.simpleSignInActivity.getName().contains(activityName)) {
            return true;
        }

        return false;

    }


    public static void hideKeyboard(Context ctx, View clickedView) {
        InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The clicked view's window token picks the window whose keyboard is hidden; flag 0 hides
        // it however it was shown.
        inputMethodManager.hideSoftInputFromWindow(clickedView.getWindowToken(), 0);
    }


    /**
     * 로그인 액티비티가 실행되었는지 조회하여 반환합니다.
     *
     * @param ctx Context
     * @return 실행되고 있으면 true, 아니면 false
     */
    public static boolean isAlreadyRunLoginActivity(Context ctx) {

        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

            // Only the front task is examined; since Android 5.0 getRunningTasks returns only the
            // caller's own tasks.
            int topActivityCnt = 1;
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(topActivityCnt);
            for (int i = 0; i < runningTaskInfo.size(); i++) {
                String topActivity = runningTaskInfo.get(i).topActivity.getClassName();

                if (isLoginActivityName(topActivity)) {
                    return true;
                }

            }
        } catch (Exception e) {
            // Any failure, such as a missing permission or a null top activity, is logged and
            // reported as not running.
            Logger.logException(e);
        }

        return false;
    }

    public static boolean isShowSimpleLogin(Context context) {
        // Simple login shows only when the app flag is on and the checker finds it available.
        return AppConfig.simpleLoginEnabled
                && SimpleLoginChecker.isSimpleLoginAvailable(context);
    }

    public static void showKeyboard(Context ctx, View clickedView) {
        InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        inputMethodManager.showSoftInput(clickedView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 로그아웃 완료 표시 팝업을 출력합니다.
     */
    public static boolean startLogoutDialog(Context context, String id, String sdkTitle, final LoginType logoutType, final LogoutEventCallBack callback) {

        // activity is already finished
        try {
            // A finishing Activity cannot host the popup, so false is returned; if this check
            // itself throws, the method goes on.
            if (context instanceof Activity) {
                Activity ac = (Activity) context;
                if(ac.isFinishing()) {
                    Logger.logInfo("LoginUIManager", "startLogoutDialog() fail, cause activity is already finished.");
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }


        // Only simple-login logouts get a popup; in every other case nothing is shown and false is
        // returned.
        if (SimpleLoginChecker.isSimpleLoginAvailable(context)
                && logoutType.isSimpleLogin()) {

            final String popupMessage = sdkTitle;

            final String loginId = id;

            try {
                if(context instanceof Activity) {
                    Activity ac = (Activity) context;
                    final Context fContext = context;
                    // The popup is built on the UI thread, so true means it was queued; errors
                    // inside run happen later and do not change the result.
                    ac.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            NLoginLogoutPopup logoutPopup = new NLoginLogoutPopup(fContext, loginId, popupMessage, callback);
                            logoutPopup.showLogoutPopup(popupMessage);

                        }

                    });
                } else {
                    // A non-Activity context builds the popup on the calling thread.
                    NLoginLogoutPopup logoutPopup = new NLoginLogoutPopup(context, loginId, popupMessage, callback);
                    logoutPopup.showLogoutPopup(popupMessage);
                }

            } catch(Exception e) {
                Logger.logException(e);
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    public static void startNormalSignInActivity(
            Context ctx,
            boolean isIdFieldEnable,
            String id,
            String errorMsgTitle,
            String errorMsgText,
            boolean isTokenUpdate,
            boolean isAuthOnly) {

        // A custom class set through replaceLoginActivities takes precedence over
        // NidLoginActivity.
        Class<?> normalSigninActivityClass = AppConfig.normalSignInActivity == null? NidLoginActivity.class : AppConfig.normalSignInActivity;

        Intent signInIntent = new Intent(ctx, normalSigninActivityClass);
        signInIntent.putExtra("is_id_field_enable", isIdFieldEnable);
        signInIntent.putExtra("id", id);
        signInIntent.putExtra("error_msg_title", errorMsgTitle);
        signInIntent.putExtra("error_msg_text", errorMsgText);
        signInIntent.putExtra("is_token_update", isTokenUpdate);
        signInIntent.putExtra("is_auth_only", isAuthOnly);

        // Throws ClassCastException unless ctx is an Activity; the result returns with request
        // code ACTIVITYCODE_SIGNIN_INPUT (100).
        Activity act = (Activity) ctx;
        act.startActivityForResult(signInIntent, LoginRequestCodeType.ACTIVITYCODE_SIGNIN_INPUT);

        // overridePendingTransition must follow startActivity to apply to this launch.
        if (AppConfig.USE_TRANSITION_ANIMATION) {
            act.overridePendingTransition(AppConfig.enterAnim, AppConfig.exitAnim);
        }
    }


    /**
     * OTP 화면 액티비티를 시작합니다.
     *
     * @param context 현재 activity.
     */
    public static void startOTPViewActivity(Activity context) {
        if (context == null) return;

        // With OTP supported the help screen opens first, and FLAG_ACTIVITY_NO_HISTORY keeps it
        // off the back stack; otherwise the view screen opens directly.
        if(LoginEnvironment.getInstance().isOtpSupported()) {
            Intent intent = new Intent(context, NLoginGlobalOTPHelpActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            context.startActivity(intent);
        } else {
            startOTPViewActivitySDKInternal(context);
        }

        if (AppConfig.USE_TRANSITION_ANIMATION) {
            context.overridePendingTransition(AppConfig.enterAnim, AppConfig.exitAnim);
        }
    }

    /**
     * SDK 버전에 맞는 OTPViewActivity를 시작합니다.
     */
    @Deprecated
    public static void startOTPViewActivitySDKInternal(Activity context) {

        Intent intent = null;

        // Below Android M (API 23) the plain view is used; from M on, the runtime-permission
        // variant, matching the permission model M introduced.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            /**
             * SDK M 미만
             */
            intent = new Intent(context, NLoginGlobalOTPViewActivity.class);
        } else {
            /**
             * SDK M 이상
             */
            intent = new Intent(context, NLoginGlobalOTPViewRuntimePermissionActivity.class);
        }
        context.startActivity(intent);
    }
    public static void startOtnViewActivity(Context ctx) {
        if (ctx == null) return;

        // Without a session the user is asked to log in first; confirming starts the login screen
        // with ACTIVITYCODE_OTN_VIEW (250), so that result can be told apart from a normal
        // sign-in, and this call ends here.
        if (NLoginManager.isLoggedIn() == false) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
            alertDialog.setPositiveButton(LoginStrings.CONFIRM.getString(ctx), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NLoginManager.startLoginActivityForResult((Activity)ctx, LoginRequestCodeType.ACTIVITYCODE_OTN_VIEW);
                }
            });
            alertDialog.setMessage(LoginStrings.OTN_NEED_SESSION.getString(ctx));
            alertDialog.show();
            return;
        }


        if(LoginEnvironment.getInstance().isOneTimeLoginSupported()) {
            // A custom help class from replaceLoginActivities overrides the built-in one.
            Class<?> oneTimeLoginHelpActivityClass = AppConfig.oneTimeHelpActivity == null ?
                    NLoginGlobalOneTimeLoginNumHelpActivity.class : AppConfig.oneTimeHelpActivity;

            Intent intent = new Intent(ctx, oneTimeLoginHelpActivityClass);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            ((Activity) ctx).startActivity(intent);

            if(AppConfig.USE_TRANSITION_ANIMATION) {
                ((Activity) ctx).overridePendingTransition(AppConfig.enterAnim, AppConfig.exitAnim);
            }
        } else {
            // Without one-time login support the number screen opens directly, custom class first.
            Class<?> oneTimeLoginViewActivityClass = AppConfig.oneTimeViewActivity == null ?
                    NidOneTimeNumberActivity.class : AppConfig.oneTimeViewActivity;

            Intent intent = new Intent(ctx, oneTimeLoginViewActivityClass);
            ((Activity) ctx).startActivity(intent);

            if(AppConfig.USE_TRANSITION_ANIMATION) {
                ((Activity) ctx).overridePendingTransition(AppConfig.enterAnim, AppConfig.exitAnim);
            }
        }
    }

    public static void startSimpleIdAddActivity(Context ctx) {

        // Started without a request code, so no result comes back through onActivityResult.
        Class<?> simpleIdAddActiviytClass = AppConfig.simpleIdAddActivity == null? NidSimpleIdAddActivity.class : AppConfig.simpleIdAddActivity;


        Intent signInIntent = new Intent(ctx, simpleIdAddActiviytClass);

        ((Activity) ctx).startActivity(signInIntent);

        if(AppConfig.USE_TRANSITION_ANIMATION) {
            ((Activity) ctx).overridePendingTransition(AppConfig.enterAnim, AppConfig.exitAnim);
        }

    }

    /**
     * 웹뷰를 띄우는 액티비티를 시작합니다.
     *
     * @param context 호출 컨텍스트
     * @param url    WebView가 로딩할 주소
     */
    public static void startWebviewActivity(Context context, String url, boolean appendCKey) {
        // The shorter overloads fill defaults: not for login, no login id or type, and no user
        // agent.
        startWebviewActivity(context, url, appendCKey, false, null, null);
    }


    public static void startWebviewActivity(Context context, String url, boolean appendCKey, String userAgent) {
        startWebviewActivity(context, url, appendCKey, false, null, null, userAgent);
    }


    public static void startWebviewActivity(Context context, String url, boolean appendCKey, boolean isForLogin, String loginId, LoginType loginType) {
        startWebviewActivity(context, url, appendCKey, isForLogin, loginId, loginType, null);
    }



    public static void startWebviewActivity(Context context, String url, boolean appendCKey, boolean isForLogin, String loginId, LoginType loginType, String userAgent) {


        Intent intent = new Intent(context, NLoginInAppBrowserActivity.class);

        if (appendCKey) {
            // The separator depends on an existing query: e.g. .../page gets
            // ?ckey=ID&rurl=...&url=..., while .../page?a=1 gets &ckey=ID...; rurl and url carry
            // the same percent-encoded finish address, and CLIENT_ID is inserted without encoding.
            if(url.contains("?")) {
                url += "&ckey=" + AppConfig.CLIENT_ID + "&rurl=" + "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish" + "&url=" + "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";
            } else {
                url += "?ckey=" + AppConfig.CLIENT_ID + "&rurl=" + "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish" + "&url=" + "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";
            }
        }

        intent.putExtra("LINK_URL_STRING", url);

        // A null or empty user agent adds no extra at all.
        if(!TextUtils.isEmpty(userAgent)) {
            intent.putExtra("USER_AGENT", userAgent);
        }

        if(AppConfig.DEBUG_MODE) Logger.logDebug("LoginUIManager", "url:" + url);


        // loginType must be non-null when isForLogin is true, since its value is read here.
        if(isForLogin) {
            intent.putExtra("IS_FOR_LOGIN", isForLogin);
            intent.putExtra("LOGIN_ID", loginId);
            intent.putExtra("LOGIN_TYPE", loginType.getValue());
        }

        ((Activity) context).startActivityForResult(intent, LoginRequestCodeType.WEBVIEW_ACTIVITY);

        // Governed by animateWebview rather than USE_TRANSITION_ANIMATION;
        // setUseTransitionAnimation sets both together.
        if(AppConfig.animateWebview) {
            ((Activity) context).overridePendingTransition(AppConfig.enterAnim, AppConfig.exitAnim);
        }
    }


    /**
     * Request codes given to startActivityForResult; they are public static but not final, so any
     * code may change them, and results must be compared against the current values.
     */
    public final static class LoginRequestCodeType {
        public static int ACTIVITYCODE_SIGNIN_INPUT = 100;
        public static int ACTIVITYCODE_OTN_VIEW = 250;

        public static int WEBVIEW_ACTIVITY = 2;
    }

    /**
     * LOGIN and CANCELED reuse the platform's RESULT_OK (-1) and RESULT_CANCELED (0), while 300
     * and 500 are SDK-specific values distinct from both.
     */
    public final static class LoginResponseCodeType {
        public static int COMMON_RESULT_LOGIN = Activity.RESULT_OK;
        public static int COMMON_RESULT_LOGOUT = 300;

        public static int WEBAUTH_RESULT_FAIL = 500;
        public static int COMMON_RESULT_CANCELED = Activity.RESULT_CANCELED;
    }
}
