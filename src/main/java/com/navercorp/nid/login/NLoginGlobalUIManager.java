/*
 * Static helpers that open login-related screens from a caller's Activity: normal and simple
 * sign-in, the web browser screen, the join page, one-time number and simple ID add. Each launcher
 * casts the given Context to Activity, starts the screen (the sign-in screens for a result under
 * NidActivityRequestCode.SIGN_IN) and then applies the forward animation pair when
 * TURN_ON_TRANSITION or IS_TRANSITION_WEBVIEW is set. Other helpers append finish parameters to
 * web view URLs, check whether a login screen tops any app task, decide whether simple login is
 * shown and toggle the soft keyboard.
 */
package com.navercorp.nid.login;

import static com.navercorp.nid.login.LoginDefine.CAN_USE_SIMPLELOGIN;
import static com.navercorp.nid.login.LoginDefine.DEVELOPER_VERSION;
import static com.navercorp.nid.login.LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID;
import static com.navercorp.nid.login.LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID;
import static com.navercorp.nid.login.LoginDefine.IS_TRANSITION_WEBVIEW;
import static com.navercorp.nid.login.LoginDefine.TURN_ON_TRANSITION;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Keep;

import com.navercorp.nid.NidAppContext;
import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.activity.NidActivityRequestCode;
import com.navercorp.nid.legacy.util.DeviceUtil;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.callback.LogoutEventCallback;
import com.navercorp.nid.login.normal.NidLoginActivity;
import com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity;
import com.navercorp.nid.login.simple.NidSimpleIdAddActivity;
import com.navercorp.nid.login.simple.NidSimpleLoginActivity;

import java.util.Iterator;
import java.util.List;

import resources.NetworkState2;

@Keep
public class NLoginGlobalUIManager {
    private static final String TAG = "NLoginGlobalUIManager";

    /**
     * The context must be an Activity since it is cast to launch for a result; isLoginWebView is
     * not used here and the referrer passed on is null.
     */
    public static void startNormalSignInActivity(Context context, boolean isForSimpleLogin, String linkURLString,
            String id, String injectUserAgent, boolean isLoginWebView, boolean isFullSpec) {
        Intent intent = NidLoginActivity.Companion.getIntent(context, isForSimpleLogin, linkURLString, id, injectUserAgent, isFullSpec, null);
        ((Activity) context).startActivityForResult(intent, NidActivityRequestCode.SIGN_IN);

        // overridePendingTransition has to follow the start call so that it applies to the
        // transition just begun.
        if (TURN_ON_TRANSITION) {
            ((Activity) context).overridePendingTransition(FORWARD_ENTER_ANIMATION_RES_ID, FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }

    public static void startSimpleSignInActivity(Context context) {
        ((Activity) context).startActivityForResult((NidSimpleLoginActivity.Companion.getIntent(context)), NidActivityRequestCode.SIGN_IN);

        if (TURN_ON_TRANSITION) {
            ((Activity) context).overridePendingTransition(FORWARD_ENTER_ANIMATION_RES_ID, FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }

    /**
     * Convenience overload: no login web view, no ID, null login type and no injected user agent.
     */
    public static void startWebviewActivity(Context context, String linkURLString, boolean bInjectFinishURL) {
        startWebviewActivity(context, linkURLString, bInjectFinishURL, false, null, null);
    }

    /**
     * Keeps isLoginWebView false, so the full overload does not put this id into the intent.
     */
    public static void startWebviewActivity(Context context, String linkURLString, boolean bInjectFinishURL, String id) {
        startWebviewActivity(context, linkURLString, bInjectFinishURL, false, id, null, null);
    }

    public static void startWebviewActivity(Context context, String linkURLString, boolean bInjectFinishURL,
            boolean isLoginWebView, String id, LoginType loginType) {
        startWebviewActivity(context, linkURLString, bInjectFinishURL, isLoginWebView, id, loginType, null);
    }

    /**
     * Full form that the other overloads delegate to; it optionally appends finish parameters,
     * attaches the URL and user agent, and opens the browser screen for a result under request
     * code 2.
     */
    public static void startWebviewActivity(Context context, String linkURLString, boolean bInjectFinishURL,
            boolean isLoginWebView, String id, LoginType loginType, String injectUserAgent) {
        Intent intent = new Intent(context, com.navercorp.nid.browser.NidWebBrowserActivity.class);

        NidLog.d(TAG, "startWebviewActivity()");
        NidLog.d(TAG, "startWebviewActivity() | linkUrl : " + linkURLString);
        NidLog.d(TAG, "startWebviewActivity() | bInjectFinishURL : " + bInjectFinishURL);
        NidLog.d(TAG, "startWebviewActivity() | isLoginWebView : " + isLoginWebView);
        NidLog.d(TAG, "startWebviewActivity() | id : " + id);
        NidLog.d(TAG, "startWebviewActivity() | loginType : " + loginType);
        NidLog.d(TAG, "startWebviewActivity() | userAgent : " + injectUserAgent);

        if (bInjectFinishURL) {
            String seperator = "?";
            if (linkURLString.contains("?")) {
                seperator = "&";
            }

            // Each parameter is checked with both "&" and "?" prefixes so one already in the query
            // is not duplicated; "&url=" does not match inside "&rurl=".
            if (!linkURLString.contains("&ckey=") && !linkURLString.contains("?ckey=")) {
                linkURLString += (seperator + "ckey=" + LoginDefine.LINK_URL_CKEY);
                seperator = "&";
            }

            if (!linkURLString.contains("&rurl=") && !linkURLString.contains("?rurl=")) {
                linkURLString += (seperator + "rurl=http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish");
                seperator = "&";
            }

            if (!linkURLString.contains("&url=") && !linkURLString.contains("?url=")) {
                linkURLString += (seperator + "url=http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish");
                seperator = "&";
            }

            // Locale is appended without a presence check, so every call with bInjectFinishURL
            // adds it.
            linkURLString +=
                    seperator + "locale=" + DeviceUtil.getLocale(context);
        }

        intent.putExtra("LINK_URL_STRING", linkURLString);
        // The user agent extra is left out for null or empty strings.
        if (!TextUtils.isEmpty(injectUserAgent)) {
            intent.putExtra("USER_AGENT", injectUserAgent);
        }

        if (DEVELOPER_VERSION) {
            NidLog.d(TAG, "url:" + linkURLString);
        }

        // Login extras are added only for a login web view, and loginType must then be non-null
        // because its value is read here.
        if (isLoginWebView) {
            intent.putExtra("IS_FOR_LOGIN", isLoginWebView);
            intent.putExtra("LOGIN_ID", id);
            intent.putExtra("LOGIN_TYPE", loginType.getValue());
        }

        ((Activity) context).startActivityForResult(intent, 2);

        if (IS_TRANSITION_WEBVIEW) {
            ((Activity) context).overridePendingTransition(FORWARD_ENTER_ANIMATION_RES_ID, FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }

    /**
     * Same as the seven-argument form, but passes pageWorker to the intent builder as the referrer
     * shown in the log.
     */
    public static void startNormalSignInActivity(Context context, boolean isForSimpleLogin, String linkURLString,
            String id, String injectUserAgent, boolean isLoginWebView, boolean isFullSpec,
            String pageWorker) {
        NidLog.d(TAG, "called startNormalSignInActivity()");
        NidLog.d(TAG, "startNormalSignInActivity() | referrer : " + pageWorker);

        Intent intent =
                NidLoginActivity.Companion.getIntent(context, isForSimpleLogin, linkURLString, id, injectUserAgent, isFullSpec, pageWorker);

        ((Activity) context).startActivityForResult(intent, NidActivityRequestCode.SIGN_IN);

        if (TURN_ON_TRANSITION) {
            ((Activity) context).overridePendingTransition(FORWARD_ENTER_ANIMATION_RES_ID, FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }

    /**
     * Variant that passes pageWorker and fullSpec to the simple login intent builder.
     */
    public static void startSimpleSignInActivity(Context context, String pageWorker, Boolean fullSpec) {
        ((Activity) context).startActivityForResult((NidSimpleLoginActivity.Companion.getIntent(context, pageWorker, fullSpec)), NidActivityRequestCode.SIGN_IN);

        if (TURN_ON_TRANSITION) {
            ((Activity) context).overridePendingTransition(FORWARD_ENTER_ANIMATION_RES_ID, FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }

    /**
     * Hides the soft keyboard attached to view's window; "input_method" is the input method
     * service name and 0 means no flags.
     */
    public static void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Scans this app's tasks and returns true as soon as one task's top activity passes
     * isLoginActivity; tasks without info are skipped. Any exception is logged and yields false,
     * because a match breaks out of the loop before another call can throw.
     */
    public static boolean isAlreadyRunLoginActivity(Context context) {
        boolean isLoginActivity = false;

        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.AppTask> recentTasks = activityManager.getAppTasks();

            Iterator<ActivityManager.AppTask> itr = recentTasks.iterator();

            while (itr.hasNext()) {
                ActivityManager.RecentTaskInfo taskInfo = itr.next().getTaskInfo();
                if (taskInfo == null) {
                    continue;
                }

                // 태스크의 최상위 Activity를 확인한다.
                String topActivity = taskInfo.topActivity.getClassName();
                isLoginActivity = isLoginActivity(topActivity);

                if (isLoginActivity) {
                    break;
                }
            }
        } catch (Exception e) {
            NidLog.w(TAG, e);
        }

        return isLoginActivity;
    }

    /**
     * Expects an Activity started for a result, since the caller's class name is read from
     * getCallingActivity. Each suffix starts with a dot, so a class with one of these simple names
     * counts in any package.
     */
    public static boolean isCalledFromSelectingIdActivities(Context context) {
        String callingActivityClassName = ((Activity) context).getCallingActivity().getClassName();

        return callingActivityClassName.endsWith(".OAuthLoginAddSimpleIdActivity") ||
                callingActivityClassName.endsWith(".OAuthLoginSelectSimpleIdActivity") ||
                callingActivityClassName.endsWith(".RegisterOTPAddSimpleIdActivity") ||
                callingActivityClassName.endsWith(".RegisterOTPSelectSimpleIdActivity") ||
                callingActivityClassName.endsWith(".NidSelectSimpleIdActivity") ||
                callingActivityClassName.endsWith(".NidAddIdActivity") ||
                callingActivityClassName.endsWith(".NidLoginActivity");
    }

    /**
     * Uses substring matching, so any class name containing one of the listed names counts; null
     * or empty names return false.
     */
    private static boolean isLoginActivity(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }

        if (DEVELOPER_VERSION) {
            NidLog.d(TAG, "topActivity:" + className);
        }

        if (className.contains("NidSimpleLoginActivity") ||
                className.contains("NidLoginActivity") ||
                className.contains("NidLoginInfoActivity") ||
                className.contains("NidWebBrowserActivity")) {
            return true;
        } else if (className.contains("NLoginGlobalNormalSignInAndRegisterOTPActivity")) {
            return true;
        }

        return false;
    }

    /**
     * True only when the simple login flag is on and the account manager reports simple login as
     * verified for this context.
     */
    public static boolean isShowSimpleLogin(Context context) {
        if (CAN_USE_SIMPLELOGIN && NidAccountManager.isSimpleLoginVerified(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the input method service to show the keyboard for view, passing flag 1.
     */
    @Deprecated
    public static void showKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(view, 1);
    }

    /**
     * The join_url resource is used as a format string and must take the locale and the device ID
     * as its two arguments, in that order; no finish parameters are appended, and the result
     * returns under request code 3.
     */
    public static void startJoinWebviewActivity(Context context) {
        String linkURLString = String.format(NidAppContext.getString(R.string.join_url), DeviceUtil
                .getLocale(context), DeviceUtil.getUniqueDeviceIdAceClient(context));

        NidLog.d(TAG, "url:".concat(linkURLString));

        Intent intent = new Intent(context, com.navercorp.nid.browser.NidWebBrowserActivity.class);
        intent.putExtra("LINK_URL_STRING", linkURLString);
        ((Activity) context).startActivityForResult(intent, 3);

        if (IS_TRANSITION_WEBVIEW) {
            ((Activity) context).overridePendingTransition(FORWARD_ENTER_ANIMATION_RES_ID, FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }

    /**
     * logoutMessage is ignored; the call delegates to NidLoginManager and passes its return value
     * through.
     */
    @Deprecated
    public static boolean startLogoutDialog(Context context, String logoutLoginId, String logoutMessage,
            LoginType loginType, LogoutEventCallback logoutCallback) {
        return NidLoginManager.INSTANCE.startLogoutDialog(context, logoutLoginId, loginType, logoutCallback);
    }

    /**
     * Only context is used: none of the other parameters reach the intent, which is built with
     * just a true flag.
     */
    public static void startNormalSignInActivityFromModalView(Context context, boolean isForSimpleLogin,
            String linkURLString, String id, String injectUserAgent, boolean isLoginWebView,
            boolean isFullSpec, boolean mIsLoginImmergency) {
        ((Activity) context).startActivityForResult(
                NidLoginActivity.Companion.getIntent(context, true), NidActivityRequestCode.SIGN_IN);

        if (TURN_ON_TRANSITION) {
            ((Activity) context).overridePendingTransition(FORWARD_ENTER_ANIMATION_RES_ID, FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }

    /**
     * 일회용번호 페이지를 실행
     *
     * @param context 컨텍스트
     */
    public static void startOtnViewActivity(Context context) {
        // A null context returns without showing anything.
        if (context == null) {
            return;
        }

        // With a session the one-time number screen starts without a result; without one, a dialog
        // says a session is needed and its confirm button starts login through
        // OneTimeNumberClickListener.
        if (NidLoginManager.INSTANCE.isLoggedIn()) {
            // Activity 이동 작업
            Intent intent = new Intent(context, NidOneTimeNumberActivity.class);
            ((Activity) context).startActivity(intent);

            if (TURN_ON_TRANSITION)
                ((Activity) context).overridePendingTransition(
                        FORWARD_ENTER_ANIMATION_RES_ID,
                        FORWARD_EXIT_ANIMATION_RES_ID);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setPositiveButton(NetworkState2.CONFIRM.getString(context),
                    new OneTimeNumberClickListener(context));
            dialog.setMessage(NetworkState2.OTN_NEED_SESSION.getString(context));
            dialog.show();
        }
    }

    /**
     * Starts the simple ID add screen without a result, followed by the optional forward
     * animation.
     */
    public static void startSimpleIdAddActivity(Context context) {
        Intent intent = new Intent(context, NidSimpleIdAddActivity.class);
        ((Activity) context).startActivity(intent);

        if (TURN_ON_TRANSITION) {
            ((Activity) context).overridePendingTransition(FORWARD_ENTER_ANIMATION_RES_ID, FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }
}
