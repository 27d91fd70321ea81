package com.nhn.android.login.proguard;

import com.navercorp.nid.login.LoginDefine;

/**
 * Settings of the old login SDK, set by NLoginConfigurator and read by NLoginManager, the UI
 * manager and the SDK's screens. Defaults follow the login SDK's LoginDefine.
 */
public final class AppConfig {

    public static String APP_NAME = "";
    public static String CLIENT_ID = "";
    public static String ENCODING = LoginDefine.ENCODE_MODE_URL;

    public static boolean DEBUG = false;
    /** Shows the screen size and dpi label in the tablet title bar (NLoginTabletTitleView). */
    public static boolean debug = false;
    public static boolean DEBUG_MODE = LoginDefine.DEVELOPER_VERSION;

    public static boolean B_COOKIE_ENABLED = false;
    public static boolean SSO_LOGIN_ENABLED = LoginDefine.USE_SSO_LOGIN;
    public static boolean USE_GROUP_ID = LoginDefine.USE_GROUP_ID;
    public static boolean simpleLoginEnabled = LoginDefine.CAN_USE_SIMPLELOGIN;

    /** Login request timeout in seconds (NLoginConfigurator.setTimeout). */
    public static int timeout = LoginDefine.TIMEOUT / 1000;
    /** Timeout in milliseconds of the cookie refreshes NLoginManager requests. */
    public static int requestCodeDefault = LoginDefine.TIMEOUT;

    public static boolean ORIENTATION_LOCKED = false;
    public static int ORIENTATION;

    public static boolean USE_TRANSITION_ANIMATION = false;
    public static int enterAnim;
    public static int exitAnim;
    public static int backEnterAnim;
    public static int backExitAnim;
    public static boolean animateWebview = false;

    /** Whether the last login screen was started by the caller (NLoginManager.startLoginActivity...). */
    public static boolean fromCaller = false;

    /** Name of the cookie NLoginManager.getCookie() reads. */
    public static String nidCookieName = "NID_AUT";

    // Login activities the host app puts in place of the SDK's own (null: the SDK's).
    public static Class<?> normalSignInActivity;
    public static Class<?> simpleSignInActivity;
    public static Class<?> simpleIdAddActivity;
    public static Class<?> otpActivity;
    public static Class<?> oneTimeHelpActivity;
    public static Class<?> oneTimeViewActivity;

    private AppConfig() {
    }
}
