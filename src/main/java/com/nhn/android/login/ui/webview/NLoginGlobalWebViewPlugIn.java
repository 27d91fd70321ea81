package com.nhn.android.login.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.proguard.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class NLoginGlobalWebViewPlugIn {
	public static final String FINAL_URL = "http://nid.naver.com/com.nhn.login_global/inweb/finish";
	public static final String FINAL_URL_HTTPS = "https://nid.naver.com/com.nhn.login_global/inweb/finish";

	public static final String ENCODED_FINAL_URL = "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";

	/**
	 * No scheme here, so the contains() checks in isLoginURL match both http and https.
	 */
	private String loginUrlPath = "://nid.naver.com/nidlogin.login";

	private String remoteLoginUrlPath = "://nid.naver.com/nidlogin.remote";

	private String logoutUrlPath = "://nid.naver.com/nidlogin.logout";

	/**
	 * Pattern.matches needs the whole URL to match; any subdomain prefix and any query string are
	 * allowed.
	 */
	String loginUrlPattern = "https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?";	// 인앱 네이버로그인
	String oauthUrlPattern = "https?://([^/]*\\.)?nid.naver.com/naver.oauth(\\?.*)?";		// 인앱 OAuth로그인
	String logoutUrlPattern = "https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?";

	private Context context = null;


	public NLoginGlobalWebViewPlugIn(Context context) {
		this.context = context;
	}

	private boolean matchesLoginUrl(String url) {
		return Pattern.matches(loginUrlPattern, url);
	}

	private boolean matchesOauthUrl(String url) {
		return Pattern.matches(oauthUrlPattern, url);
	}

	/**
	 * Determines whether the URL is a login or OAuth URL.
	 *
	 * @param url	URL to check
	 * @return	true if the URL matches the login or OAuth URL pattern
	 */
	public boolean isAuthFinalForXML(String url) {
		return matchesLoginUrl(url) || matchesOauthUrl(url);
	}

	/**
	 * 인앱 웹화면의 종료 URL 인지 판별 한다.
	 */
	public boolean isFinalUrl(String url) {
		// url must not be null. An encoding failure only logs and falls through to false.
		try {
			return
				url.equalsIgnoreCase(FINAL_URL) 				||
				url.equalsIgnoreCase(FINAL_URL_HTTPS) 			||
				url.equalsIgnoreCase("http://m.naver.com/") 	||
				url.equalsIgnoreCase("https://m.naver.com/") 	||
				url.equalsIgnoreCase("http://m.naver.com") 		||
				url.equalsIgnoreCase("https://m.naver.com") 	||
				url.toLowerCase().startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&url=") ||
				url.equalsIgnoreCase("https://nid.naver.com/nidlogin.login?svctype=262144&url=" + URLEncoder.encode("http://m.naver.com", AppConfig.ENCODING)) ||
				url.equalsIgnoreCase("https://nid.naver.com/nidlogin.login?svctype=262144&url=http://m.naver.com");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Returns 0 for other URLs, 1 for the login page, 2 for the remote login page and 3 for
	 * logout. The login path is tested first, so a login URL starting with the given number-mode
	 * prefix yields 2, not 1.
	 */
	public int isLoginURL(String url) {
		if (url.contains(loginUrlPath)) {
			if (url.startsWith("https://nid.naver.com/nidlogin.login?mode=number&svctype=262144&locale=en_US")) {
				return 2;
			}
			return 1;
		} else if (url.contains(remoteLoginUrlPath)) {
			return 2;
		} else if (url.contains(logoutUrlPath)) {
			return 3;
		} else {
			return 0;
		}
	}

	public boolean isSoundCaptchaUrl(String url) {
		// Null gives false; the "wav" suffix check is case-sensitive.
		return url != null
				&& (url.startsWith("http://soundcaptcha.naver.com/") || url.startsWith("https://soundcaptcha.naver.com/"))
				&& url.endsWith("wav");
	}

	/**
	 * Returns true only when a mail or dial intent was started; other schemes are left to the
	 * caller.
	 */
	public boolean processExtensionUrl(Activity activity, String url) {
		if (url.startsWith("mailto:")) {
			Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			activity.startActivity(mailIntent);
			return true;
		} else if (url.startsWith("tel:")) {
			Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(callIntent);
			return true;
		}
		return false;
	}

	/**
	 * 로그인, 원타임 로그인, 로그아웃 URL 을 처리한다.
	 *
	 * @param mIsInAppLogin
	 * @param mWebView
	 * @param url
	 * @param onDismissListener	logout callback (LogoutEventCallBack)
	 * @return true if the URL was handled and should not be loaded
	 */
	public boolean processURL(boolean mIsInAppLogin, WebView mWebView, String url, Object onDismissListener) {
		// inAppLogin 에서는 별도 로그인 하지 않도록 처리한다.
		if (!mIsInAppLogin) {
			// 로그인창 요청인경우진행한다.
			if (isLoginURL(url) == 1) {
				String callingActivityName = "";

				try {
					// Throws when the activity was not started for a result or context is not an
					// Activity; the name then stays empty and the normal login screen is shown.
					callingActivityName = ((Activity) context).getCallingActivity().getClassName();
				} catch (Exception e) {
				}

				// 간편로그인 아이디추가 페이지에서 로그인창 말고 인앱 로그인창 띄주지 않는다.
				if (callingActivityName.endsWith("OAuthLoginAddSimpleIdActivity") 			||
					callingActivityName.endsWith("OAuthLoginAddSimpleIdActivity") 				||
					callingActivityName.endsWith("NLoginGlobalNormalSignInActivity") 			||
					callingActivityName.endsWith("NLoginGlobalSimpleSignInActivity") 			||
					callingActivityName.endsWith("NLoginGlobalSimpleIdAddActivity") 			||
					callingActivityName.endsWith("NLoginGlobalSimpleIdManagingActivity") 		) {
					((Activity) context).finish();
					return true;	// 네이버로그인 웹화면 로딩하지 않음.
				} else {
					NLoginManager.startLoginActivityForResult((Activity) context, 0, true); // Normal 로그인창 띄우기
					return true;	// 네이버로그인 웹화면 로딩하지 않음.
				}
			} else if (isLoginURL(url) == 2) {
				Toast.makeText(context, R.string.nloginglobal_signin_not_support_otn, Toast.LENGTH_LONG).show();
				NLoginManager.startLoginActivityForResult((Activity) context, 0);
				return true;	// 네이버로그인 웹화면 로딩하지 않음.
			} else if (isLoginURL(url) == 3) {
				// onDismissListener must be a LogoutEventCallBack or null, otherwise the cast
				// throws.
				NLoginManager.nonBlockingLogout((Activity) context, true, (LogoutEventCallBack) onDismissListener);
				return true;	// 네이버로그인 웹화면 로딩하지 않음.
			}
		}
		// In in-app login mode no URL is intercepted.
		return false;	// 네이버로그인 웹화면 로딩함.
	}
}
