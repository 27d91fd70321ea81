package com.navercorp.nid.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.annotation.Keep;

import com.navercorp.nid.NidAppContext;
import com.navercorp.nid.account.AccountTypeNames;
import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.legacy.util.DeviceUtil;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.broadcast.NidBroadcastReceiver;
import com.navercorp.nid.login.broadcast.NidStateCallback;
import com.navercorp.nid.login.cookie.CustomCookieManager;
import com.navercorp.nid.login.cookie.NidCookieManager;
import com.navercorp.nid.preference.NidLoginPreferenceManager;
import com.navercorp.nid.utils.NetworkUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * Mostly assigns LoginDefine statics, so the last call wins for the whole process.
 */
@Deprecated
@Keep
public final class NLoginConfigurator {

	private final static String TAG = "LoginConfigurator";
	private static NidBroadcastReceiver nidBroadcastReceiver;

	/**
	 * 로그인을 위한 설정 값.
	 *
	 * @param context               Context
	 * @param svc                   Services Name
	 * @param linkUrlCkey           Link가 되는 URL의 Ckey
	 * @param managingNnb           NNB를 모듈 내부에서 관리한다.
	 * @param developerVersion      개발자용 버전 설정
	 */
	@Deprecated
	public static void setConfiguration(Context context, String svc, String linkUrlCkey, Boolean managingNnb, Boolean isServerPhase, Boolean developerVersion) {
		// A null developerVersion throws NullPointerException on unboxing. When it is true,
		// isServerPhase is forced to TRUE.
		LoginDefine.DEVELOPER_VERSION = developerVersion;
		setConfiguration(context, svc, linkUrlCkey, managingNnb, developerVersion ? Boolean.TRUE : isServerPhase);
	}

	/**
	 * 로그인을 위한 설정 값.
	 *
	 * @param context               Context
	 * @param svc                   Services Name
	 * @param linkUrlCkey           Link가 되는 URL의 Ckey
	 * @param managingNnb           NNB를 모듈 내부에서 관리한다.
	 */
	@Deprecated
	public static void setConfiguration(final Context context, String svc, String linkUrlCkey, Boolean managingNnb, @Deprecated Boolean isServerPhase) {

		NidLog.i(TAG, "----- setConfiguration -----" + " (pid:" + Process.myPid() + ")");

		// Null or empty svc and linkUrlCkey leave the current LoginDefine values in place.
		if (svc != null && svc.length() > 0)
			LoginDefine.SVC = svc;

		if (linkUrlCkey != null && linkUrlCkey.length() > 0)
			LoginDefine.LINK_URL_CKEY = linkUrlCkey;

		NidAppContext.init(context.getApplicationContext());
		NidCookieManager.getInstance().init();
		// Runs after SVC is applied, so its log tags use the new value, for example
		// "SdkLogin|defaultsvc" when no svc was given.
		loggingVersionInfo(context);
		// init
		LoginGlobalStatus.init(context);
		NidAccountManager.init();
		NetworkUtils.setContext(context);

		// A null managingNnb throws NullPointerException here. MANAGING_NNB is only set to true,
		// never back to false.
		if (managingNnb) {
			LoginDefine.MANAGING_NNB = true;
		}

		// The NNB cookie is set only when none exists, so repeated configuration keeps an existing
		// one.
		if (managingNnb && !NidCookieManager.getInstance().isExistNNBCookie()) {
			// Gets the svc argument as passed, possibly null or empty, not LoginDefine.SVC.
			NidCookieManager.getInstance().setNNBCookie(context, svc);
		}

		CustomCookieManager.setDefaultCookieManager();

		// The migration check runs on its own thread; setConfiguration does not wait for it.
		new Thread(() -> NidLoginPreferenceManager.INSTANCE.checkNeedMigration(null)).start();

		NidLog.init();
		NidLog.setPrefix("NID_LOG");
	}

	private static boolean isXIDVariant() {
		return false;
	}

	/**
	 * SSO 로그인 비활성화
	 */
	@Deprecated
	public static void disableSSOLogin() {
		LoginDefine.USE_SSO_LOGIN = false;
	}

	private static void doBackgroundProcess() {

		LoginConfiguratorTask task = new LoginConfiguratorTask();
		task.execute();
	}

	/* *
	 * 로그인 모듈의 타임아웃을 설정한다.
	 */
	public static void setTimeout(int timeout) {
		LoginDefine.TIMEOUT = timeout;
	}

	/**
	 * Login 진행 상태, 실패 경우 등 여러가지 상태를 받아 처리하기 위한 BroadcastReceiver를 등록한다.
	 *
	 * @param context Context.
	 * @param stateCallback {@link NidStateCallback}
	 */
	public static void registerLoginBroadcastReceiver(Context context, NidStateCallback stateCallback) {
		// Only the latest receiver is kept; an earlier one is unregistered first.
		unregisterLoginBroadcastReceiver(context);
		nidBroadcastReceiver = new NidBroadcastReceiver();
		nidBroadcastReceiver.register(context.getApplicationContext(), stateCallback);
	}

	/**
	 * Login 진행 상태, 실패 경우 등 여러가지 상태를 받아 처리하기 위해 등록한 BroadcastReceiver를 등록 해제한다.
	 *
	 * @param context Context.
	 */
	public static void unregisterLoginBroadcastReceiver(Context context) {
		// Unregistering without a prior register does nothing.
		if (nidBroadcastReceiver != null) {
			nidBroadcastReceiver.unregister(context.getApplicationContext());
			nidBroadcastReceiver = null;
		}
	}

	/**
	 * TitleBar 의 아이콘을 설정해준다.
	 *
	 * @param titleImgResId titleBar 아이콘에 대한 리소스 아이디
	 * @param titleImgWidth titleBar 아이콘의 넓이 리소스 아이디
	 * @param titleImgHeight titleBar 아이콘의 높이 리소스 아이디
	 */
	public static void setTitleImgResId(int titleImgResId, int titleImgWidth, int titleImgHeight) {

		LoginDefine.TITLE_IMAGE_RESOURCE_ID = titleImgResId;
		LoginDefine.TITLE_IMAGE_WIDTH_RESID = titleImgWidth;
		LoginDefine.TITLE_IMAGE_HEIGHT_RESID = titleImgHeight;
	}

	public static int getTitleImgResId() {
		return LoginDefine.TITLE_IMAGE_RESOURCE_ID;
	}

	public static int getTitleImgWidthResId() {
		return LoginDefine.TITLE_IMAGE_WIDTH_RESID;
	}

	public static int getTitleImgHeightResId() {
		return LoginDefine.TITLE_IMAGE_HEIGHT_RESID;
	}

	/**
	 * UseGroupId를 설정할지 말지를 결정하는 method
	 */
	@Deprecated()
	public static void setUseGroupId(boolean useGroupId) {
		LoginDefine.USE_GROUP_ID = useGroupId;
	}

	/**
	 * 모듈의 ExecutorService를 외부에서 설정하는 메소드
	 *
	 * @param asyncTaskExecutor AsyncTask Executor
	 */
	public static void setAsyncTaskExecutor(Executor asyncTaskExecutor) {
		LoginGlobalStatus.setExecutor(asyncTaskExecutor);
	}

	/* 모듈의 오리엔테이션 모드를 고정시킬 때 사용한다.
	 */

	public static void lockOrientation(int lockDirection) {
		// releaseOrientation clears only the flag; the stored direction stays.
		LoginDefine.ORIENTATION_LOCK = true;
		LoginDefine.ORIENTATION_LOCK_DIRECTION = lockDirection;
	}

	/**
	 * 화면 전환 시 사용될 Animation 을 설정한다.
	 *
	 * @param enterAnimForward Forward 이동 시 들어오는 화면의 애니메이션. (R.anim.xxxx 형태)
	 * @param exitAnimForwardBack Forward 이동 시 나가는 화면의 애니메이션. (R.anim.xxxx 형태)
	 * @param enterAnimBackwardBack Back 이동 시 들어오는 화면의 애니메이션. (R.anim.xxxx 형태)
	 * @param exitAnimBackwardBack Back 이동 시 나가는 화면의 애니메이션. (R.anim.xxxx 형태)
	 * @param isWebView WebView 전환 여부
	 */
	public static void setUseTransitionAnimation(int enterAnimForward, int exitAnimForwardBack,
				int enterAnimBackwardBack, int exitAnimBackwardBack, boolean isWebView) {

		// Turns transitions on; no method here turns them off again.
		LoginDefine.TURN_ON_TRANSITION = true;
		LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID = enterAnimForward;
		LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID = exitAnimForwardBack;

		LoginDefine.BACK_ENTER_ANIMATION_RES_ID = enterAnimBackwardBack;
		LoginDefine.BACK_EXIT_ANIMATION_RES_ID = exitAnimBackwardBack;

		LoginDefine.IS_TRANSITION_WEBVIEW = isWebView;
	}

	/**
	 * AccountManager에 등록될 계정의 타입명.
	 *
	 * @param accountTypeName account type name
	 */
	public static void setAccountTypeName(String accountTypeName) {

		// Null or empty names are ignored; a valid name becomes both the account type and the auth
		// token type.
		if (accountTypeName == null || accountTypeName.length() <= 0)
			return;

		AccountTypeNames.accountType = accountTypeName;
		AccountTypeNames.authTokenType = accountTypeName;

	}

	public static void setOtherSigningApp(boolean otherSigningApp) {
		LoginDefine.isOtherSigningApp = otherSigningApp;
	}

	public static boolean isOtherSigningApp() {
		return LoginDefine.isOtherSigningApp;
	}

	public static void releaseOrientation() {
		LoginDefine.ORIENTATION_LOCK = false;
	}

	private static void loggingVersionInfo(Context context) {
		// Logs the fixed PACKAGE_NAME_NAVERAPP package and the host app; a missing package is
		// logged as not installed and skipped.
		String[] packageList = {LoginDefine.PACKAGE_NAME_NAVERAPP, context.getPackageName()};

		for (String packageName : packageList) {

			PackageInfo packageInfo;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS | PackageManager.GET_SIGNATURES);
			} catch (PackageManager.NameNotFoundException ignore) {
				// not installed
				NidLog.e("SdkLogin|" + LoginDefine.SVC, "[" + packageName + "] not installed");
				continue;
			}

			if (packageInfo != null) {

				// gids may be null, which is printed as "no-access".
				NidLog.i("SdkLogin|" + LoginDefine.SVC,
						"[" + packageName + "] Version:" + packageInfo.versionCode + ", versionName:" + packageInfo.versionName + ", gid:" + (packageInfo.gids != null ? Arrays.toString(packageInfo.gids) : "no-access")
								+ ", pid:" + Process.myPid() + ", uid:" + packageInfo.applicationInfo.uid);
			} else {

				NidLog.e("SdkLogin|" + LoginDefine.SVC, "[" + packageName + "] not installed");
			}
		}

		NidLog.i("SdkLogin|" + LoginDefine.SVC, "[LoginModule] Version:" + LoginDefine.VERSION);
		NidLog.i("SdkLogin|" + LoginDefine.SVC, "[OAuthModule] " + getOAuthLoginModStat(context));
	}

	private static String getOAuthLoginModStat(Context context) {
		// "0.0.0" means the OAuth module was not found: it stays when the class or getVersion is
		// missing or the call throws.
		String version = "0.0.0";
		Boolean intentEnabled = false;
		Boolean oAuth2ndIntentEnabled = false;
		try {
			Class<?> OAuthLogin = Class.forName("com.nhn.android.naverlogin.OAuthLogin");
			Method versionMethod = OAuthLogin.getMethod("getVersion");
			if (versionMethod != null) {
				// getVersion is called as a static method, with the class object as receiver.
				version = (String)versionMethod.invoke(OAuthLogin);
			}
		} catch (Exception ignore) {
		}

		// The intent checks run only when a version was found. The 2nd check has its own try, so a
		// failure there keeps the 1st result.
		if (!"0.0.0".equalsIgnoreCase(version)) {

			try {
				// 오픈API 1st인경우
				intentEnabled = DeviceUtil.isOAuthIntentEnabled(context);

				try {
					// 오픈API 2nd인경우
					oAuth2ndIntentEnabled = DeviceUtil.isOAuth2ndIntentEnabled(context);
				} catch (Exception ignore) {
				}
			} catch (Exception ignore) {
			}
		}

		// For example, "Version:0.0.0, enabled: (1st:false, 2nd:false)" when the module is absent.
		return "Version:" + version
				+ ", enabled: (1st:" + intentEnabled + ", 2nd:" + oAuth2ndIntentEnabled + ")";
	}
}
