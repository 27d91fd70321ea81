/*
 * Holds login settings shared by the whole process as mutable public statics, next to fixed
 * constants; NLoginConfigurator writes most of them, such as SVC, LINK_URL_CKEY, TIMEOUT and the
 * orientation and animation values, and other code reads them directly, with DEVELOPER_VERSION
 * gating debug logs such as the one in CancelProgressTask.
 */
package com.navercorp.nid.login;

import androidx.annotation.Keep;

@Keep
public class LoginDefine {
	/**
	 * The four animation ids stay 0 until setUseTransitionAnimation sets them together with
	 * TURN_ON_TRANSITION and IS_TRANSITION_WEBVIEW.
	 */
	public static int BACK_ENTER_ANIMATION_RES_ID = 0;
	public static int BACK_EXIT_ANIMATION_RES_ID = 0;
	public static boolean CAN_USE_SIMPLELOGIN = true;
	public static long COOKIE_REFRESH_TIME = 86400;
	public static boolean DEVELOPER_VERSION = false;
	public static String ENCODE_MODE_URL = "UTF-8";
	public static int FORWARD_ENTER_ANIMATION_RES_ID = 0;
	public static int FORWARD_EXIT_ANIMATION_RES_ID = 0;
	public static boolean IS_TRANSITION_WEBVIEW = false;
	public static String LINK_URL_CKEY = "001";
	public static boolean MANAGING_NNB = false;
	public static final int MAX_NUM_SIMPLE_ID = 3;
	public static String naverappHash;
	public static boolean ORIENTATION_LOCK = false;
	/**
	 * Set by lockOrientation; releaseOrientation clears only ORIENTATION_LOCK and leaves this
	 * value.
	 */
	public static int ORIENTATION_LOCK_DIRECTION;
	public static boolean SHOW_TITLE_BACKBTN = true;
	@Deprecated
	public static String SVC = "defaultsvc";
	public static int TIMEOUT = 10000;
	/**
	 * The three title image values start at -1 until setTitleImgResId writes all of them.
	 */
	public static int TITLE_IMAGE_HEIGHT_RESID = -1;
	public static int TITLE_IMAGE_RESOURCE_ID = -1;
	public static int TITLE_IMAGE_WIDTH_RESID = -1;
	public static boolean TURN_ON_TRANSITION = false;
	@Deprecated
	public static String VERSION = "8.6.0";
	public static boolean USE_GROUP_ID = true;

	public static boolean USE_SSO_LOGIN = true;
	public static boolean isOtherSigningApp = false;
	public static final String FIDO_SDK_VERSION = "1.1.0";
	public final static String APP_LOGIN_VERSION = "2.6";
	public final static String FINAL_URL = "http://login.example/login_global/inweb/finish";
	public final static String ENCODED_FINAL_URL =
		"http%3A%2F%2Flogin.example%2Flogin_global%2Finweb%2Ffinish";
	/**
	 * Contains a %s format placeholder.
	 */
	public static String CLIENT_NAME = "client://%s.android";

	public final static String SVCTYPE = "131072";

	public final static String ACTION_OAUTH_LOGIN = "com.nhn.android.search.action.OAUTH2_LOGIN";
	public final static String ACTION_OAUTH_LOGIN_2NDAPP = "com.naver.android.action.OAUTH2_LOGIN";
	public static final String PACKAGE_NAME_NAVERAPP = "com.nhn.android.search";


}
