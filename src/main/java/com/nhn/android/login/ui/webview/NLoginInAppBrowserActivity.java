/*
 * Shows web pages inside the app in a WebView with back, forward, open-externally and close
 * buttons, and sends special URLs to plug-ins instead of loading them. onCreate reads the intent
 * extras, builds the views and adds a layout listener that hides the navigation bar while the soft
 * keyboard is up. In login mode, InAppWebViewClient closes the screen on a final URL and passes
 * auth-final URLs to AuthFinalHandler, whose outcome arrives in loginResultHandler. Otherwise it
 * lets plug-ins handle market, login, logout and extension URLs. noReloadOnResume is set while
 * login URLs are intercepted and is read in onActivityResult to decide whether to reload.
 */
package com.nhn.android.login.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.SoundCaptchaPlayer;
import com.nhn.android.login.proguard.AppConfig;
import com.nhn.android.login.proguard.LoginEnvironment;
import com.nhn.android.login.proguard.AuthFinalHandler;
import com.nhn.android.login.proguard.LoginResultHandler;
import com.nhn.android.login.ui.NLoginGlobalDefaultActivity;
import com.nhn.android.login.util.DeviceAppInfo;

/**
 * 외부 브라우저 대신 앱 내에서 웹 페이지를 보여주는 인앱 브라우저 화면
 */
public class NLoginInAppBrowserActivity extends NLoginGlobalDefaultActivity implements View.OnClickListener {
	/**
	 * onActivityResult() 시점에 reload 를 하지 않을지 여부.
	 * 
	 * 로그인 관련 URL 을 처리한 경우 설정되며, 로그인이 되어 있지 않으면 reload 를 건너뜀
	 */
	private boolean noReloadOnResume = false;
	
	/**
	 * Extra keys read by parseIntentExtras. INAPP_URL gives the first page to load and
	 * IS_FOR_LOGIN turns on login mode. LOGIN_TYPE and LOGIN_ID are read only when login mode is
	 * on.
	 */
	public class InAppBrowserInIntentData
	{
		public static final String INAPP_URL     = "LINK_URL_STRING";
		/** webView 에 설정할 UA 값 (없으면 기본 UA 에 앱 UA 를 덧붙여 사용) */
		public static final String USER_AGENT     = "USER_AGENT";
		
		public static final String IS_FOR_LOGIN  = "IS_FOR_LOGIN";
		public static final String LOGIN_TYPE    = "LOGIN_TYPE";
		public static final String LOGIN_ID      = "LOGIN_ID";
	}

	/**
	 * Extra keys on the result Intent sent back when login fails with a non-empty result text. The
	 * values are copied from the login result info.
	 */
	public class InAppBrowserOutIntentData
	{
		public static final String RESULT_CODE       = "RESULT_CODE";
		public static final String RESULT_TITLE      = "RESULT_TITLE";
		public static final String RESULT_TEXT       = "RESULT_TEXT";
	}
	
	/**
	 * Registered on the WebView under the name AndroidLoginWebView, so page script can call
	 * closeWebView to end this screen. The context is cast to Activity on every call, so it must
	 * be an Activity.
	 */
	public class InAppBrowserJavascriptInterface
	{
		Context context;

		InAppBrowserJavascriptInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void closeWebView() {
			((Activity) context).finish();
		}
	}	
	
	/**
	 * Decides for each URL whether the page loads, a plug-in takes it, or the screen closes. It is
	 * created in initViews, after onCreate has set mContext, because both plug-ins are built with
	 * mContext.
	 */
	public class InAppWebViewClient extends WebViewClient
	{
		private SimpleAndroidMarketPlugIn marketPlugIn = null;
		private NLoginGlobalWebViewPlugIn loginPlugIn = null;

		public InAppWebViewClient()
		{
			marketPlugIn = new SimpleAndroidMarketPlugIn(mContext);
			loginPlugIn  = new NLoginGlobalWebViewPlugIn(mContext);
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend)
		{
			super.onFormResubmission(view, dontResend, resend);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			if(AppConfig.DEBUG_MODE) Logger.logDebug("InAppWebViewClient", "onPageFinished() url:"+url);
			
			// Hides the progress bar once loading ends. updateNavButtons then redraws the back and
			// forward icons from the new history.
			if(progressBar != null){
				progressBar.setVisibility(View.GONE);
			}
			updateNavButtons();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
		    if(AppConfig.DEBUG_MODE) Logger.logDebug("InAppWebViewClient", "onPageStart() url:"+url);
		    // Any sound captcha playback stops whenever a new page starts.
		    soundCaptchaPlayer.setActive(false);
		    
			// Checked before the login-mode split, so a final URL closes the screen in both modes.
			// stopLoading runs first so the page does not keep loading while the activity
			// finishes.
			if(loginPlugIn != null && loginPlugIn.isFinalUrl(url)) // 종료 URL 을 감지하면 창을 닫음
			{
			    Logger.logDebug("InAppWebViewClient", "onPageStart() FINISH url:"+url);
			    webView.stopLoading();

			    finish();
			    return;
			}
			else if(!isForLogin && loginPlugIn != null) // 로그인용 웹뷰가 아닐 때만 URL 기반 로그인 관련 핸들러가 동작하도록 처리
			{
				int loginUrlType = loginPlugIn.isLoginURL(url);
				if(loginUrlType > 0)
				{
					// 로그인 후 자동 리로드를 방지하기 위해
					if(loginUrlType == 1 || loginUrlType == 2)
					{
						noReloadOnResume = true;
					}
					else
					{
						noReloadOnResume = false;
					}
					
					// 3 : 로그아웃 URL
					if(loginPlugIn.processURL(isForLogin, view, url, loginUrlType == 3 ? logoutCallback : null))
					{
						webView.stopLoading();
						return;
					}
				}
			}
		    
			super.onPageStarted(view, url, favicon);
			
			if(progressBar != null)
			{
			    progressBar.setVisibility(View.VISIBLE);
			}
			
			// Tracks the page now loading, so the open-in-browser button opens the current page
			// rather than the first one.
			linkUrl = url;
			// WebView timers are global to the process, so this restarts them for every WebView.
			webView.resumeTimers();
		}

		/**
		 * Two overloads cover the older and newer platform error callbacks. Each hides the
		 * progress bar so it does not stay shown after a failed load.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			if(AppConfig.DEBUG_MODE) Logger.logDebug("InAppWebViewClient", "onReceivedError() errorCode:"+errorCode+ " , desc:"+description+", url:"+failingUrl);
			if(progressBar != null)
			{
			    progressBar.setVisibility(View.GONE);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			if(AppConfig.DEBUG_MODE) Logger.logDebug("InAppWebViewClient", "onReceivedError() errorCode:"+ error.getErrorCode()+" , desc:"+error.toString()+", url:"+request.getUrl());
			if(progressBar != null)
			{
			    progressBar.setVisibility(View.GONE);
			}
			super.onReceivedError(view, request, error);
		}

		/**
		 * Apart from the market branch, every path returns true, so ordinary URLs are loaded by
		 * the explicit loadUrl at the end. The checks run in this order: login mode, then market,
		 * then login URLs, then extension URLs.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if(AppConfig.DEBUG_MODE) Logger.logDebug("InAppWebViewClient", "shouldOverrideUrlLoading() url:"+url);
			// 실제 로그인을 해야할 페이지에서 사용되는 OverrideLoadingUrl
			if(isForLogin && loginPlugIn != null)
			{
				 if(loginPlugIn.isFinalUrl(url)) // 종료 URL 을 감지하면 창을 닫음
				 {
				     Logger.logDebug("InAppWebViewClient", "shouldOverrideUrlLoading() FINISH url:"+url);
				     webView.stopLoading();

				     finish();
				     
					 return true;
				 }
				 
				 // 2 : OTN URL
				 if(loginPlugIn.isLoginURL(url) == 2)
				 {
					 Toast.makeText(mContext, R.string.nloginglobal_signin_not_support_otn, Toast.LENGTH_LONG).show();
					 return true;
				 }
				
				 // Auth-final URLs are not loaded. AuthFinalHandler processes them with the stored
				 // login id and type, and reports through loginResultHandler, which drives the
				 // rest of the flow.
				 if (loginPlugIn.isAuthFinalForXML(url))
					{
						if(AppConfig.DEBUG_MODE)
						{
							Logger.logDebug("InAppWebViewClient", "login webview ? " + isForLogin);
							Logger.logDebug("InAppWebViewClient", "id        = " + loginId);
							Logger.logDebug("InAppWebViewClient", "loginType = " + loginType);
						}
	                    
					
					AuthFinalHandler.handle(NLoginInAppBrowserActivity.this, url, loginId, loginType, false, loginResultHandler);

					return true;
				}
				 else if (loginPlugIn.isSoundCaptchaUrl(url))
				 {
				    Intent it = new Intent(android.content.Intent.ACTION_VIEW);
				    it.setDataAndType(Uri.parse(url), "audio/*");
				    try
				    {
				        startActivity(it);
				    }
				    catch (android.content.ActivityNotFoundException e)
				    {
				        Logger.logInfo("NLoginInAppBrowserActivity", "no activity for sound captcha, " + e.getMessage());
				    }
				    return true;
				 }
			}
			else if(marketPlugIn != null && marketPlugIn.isMatchedURL(url))
			{
                // The plug-in's return value is returned as is. False is the only way this method
                // lets the WebView load a URL by itself.
                return marketPlugIn.processURL(view, url, null);
			}
			else if( loginPlugIn != null)
			{
				// This branch is reached only outside login mode. It follows the same
				// noReloadOnResume rule as onPageStarted.
				int loginUrlType = loginPlugIn.isLoginURL(url);
				
				if(loginUrlType > 0)
				{
				    // 로그인 후 자동 리로드를 방지하기 위해
				    if(loginUrlType == 1 || loginUrlType == 2)
				    {
				        noReloadOnResume = true;
				    }
				    else
				    {
				        noReloadOnResume = false;
				    }
				    
					// 3 : 로그아웃 URL
					if(loginPlugIn.processURL(isForLogin, view, url, loginUrlType == 3 ? logoutCallback : null))
						return true;
				}
			}
			
			// Runs for any URL not consumed above, in both modes.
			if(loginPlugIn != null)
			{
				// 외부 처리가 필요한 URL 인 경우
	           	if(loginPlugIn.processExtensionUrl(NLoginInAppBrowserActivity.this, url))
	           		return true;
			}
			
			// Loads the URL explicitly and returns true instead of returning false.
			view.loadUrl(url);
			
			return true;
		}
	}

	/**
	 * Only onProgressChanged adds behaviour: it feeds the 0 to 100 page progress to the progress
	 * bar. The other overrides only call the superclass.
	 */
	public class InAppWebChromeClient extends WebChromeClient
	{
		/**
		 * Override to return a views to display while a video loads. The progress
		 * view will be removed when the video is loaded. If this is null, a default
		 * progress view will be shown
		 */
		@Override
		public View getVideoLoadingProgressView()
		{
			return super.getVideoLoadingProgressView();
		}

		@Override
		public void onHideCustomView()
		{
			super.onHideCustomView();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			if(progressBar != null)
			{
				progressBar.setProgress(newProgress);
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback)
		{
			super.onShowCustomView(view, callback);
		}
	}

	/**
	 * Set first from INAPP_URL, then updated in onPageStarted. The gotoKey button opens it
	 * externally.
	 */
	private String      linkUrl;
	private String      userAgent;
	private ImageView   backKey;
	private ImageView   endKey;
	private ImageView   forwardKey;
	private ImageView   gotoKey;
	private ProgressBar progressBar;
	/**
	 * Created in onCreate before the views, because onPageStarted and onPause call it without a
	 * null check.
	 */
	private SoundCaptchaPlayer soundCaptchaPlayer;

	// 레이아웃
	private LinearLayout naviBar;
	private LinearLayout wholeView;

	// 로그인 관련 Extra Data
	private LoginType           loginType;
	private String              loginId;
	/**
	 * Built in parseIntentExtras in both modes, but only login mode passes it to AuthFinalHandler.
	 */
	private LoginResultHandler  loginResultHandler;
	private boolean 			isForLogin;

    private WebView webView;
    
    /**
     * Passed only for type 3 URLs. The start callback shows a progress dialog. The result callback
     * hides it and reloads the page whether or not logout succeeded.
     */
    private LogoutEventCallBack logoutCallback = new LogoutEventCallBack()
	{
		@Override
		public void onLogoutResult(boolean isSuccess) 
		{
			hideProgressDlg();
		    // 로그아웃 루틴이 돌고 난 후, 웹뷰를 새로 갱신
            webView.reload();
		}

		@Override
		public void onLogoutStart() 
		{
			showProgressDlg(mContext, R.string.nloginglobal_signin_logging_out, null);
		}
	};
    
    /**
     * Must run after mContext is set, because the handler is built with it. It must also run
     * before initViews, which reads linkUrl, userAgent and isForLogin.
     */
    private void parseIntentExtras()
    {
		Intent intent = getIntent();
		linkUrl = getIntent().getStringExtra(InAppBrowserInIntentData.INAPP_URL);
		userAgent = getIntent().getStringExtra(InAppBrowserInIntentData.USER_AGENT);
		
		isForLogin = getIntent().getBooleanExtra(InAppBrowserInIntentData.IS_FOR_LOGIN, false);
		
		if(AppConfig.DEBUG_MODE) Logger.logDebug("NLoginInAppBrowserActivity", "login webview ? " + isForLogin);

		if(isForLogin)
		{
			String loginTypeStr = intent.getStringExtra(InAppBrowserInIntentData.LOGIN_TYPE);
			// If fromString throws for a missing or unknown string, the type falls back to
			// LoginType.NONE and creation continues.
			try{
				loginType = LoginType.fromString(loginTypeStr);
			}
			catch(Exception e){
				loginType = LoginType.NONE;
			}
			loginId = intent.getStringExtra(InAppBrowserInIntentData.LOGIN_ID);
			
			if(AppConfig.DEBUG_MODE)
			{
			    Logger.logDebug("NLoginInAppBrowserActivity", "id        = " + loginId);
			    Logger.logDebug("NLoginInAppBrowserActivity", "loginType = " + loginType);
			}
		}

		loginResultHandler = new LoginResultHandler(mContext)
		{
			
			@Override
			public void onLoginStart(LoginType loginType, String finalUrl)
			{
				super.onLoginStart(loginType, finalUrl);
				showProgressDlg(NLoginInAppBrowserActivity.this.mContext, R.string.nloginglobal_signin_signing_in, null);
			}

			@Override
			public void onLoginResult(LoginType loginType, String strId, LoginResult loginResult)
			{
				super.onLoginResult(loginType, strId, loginResult);
				hideProgressDlg();
				
				// Read before the success check because both branches use it.
				String inAppUrl = loginResult.mLoginResultInfo.mInAppViewUrl;
				if (loginResult.isLoginSuccess() )
				{
				    // getCallingActivity returns null when the screen was not started for a
				    // result. The resulting exception lands in the catch and gives a plain
				    // RESULT_OK. For the two simple-id callers, the effective id is returned as
				    // selected_id.
				    try
				    {
				        String callingActivityName = ((Activity) NLoginInAppBrowserActivity.this.mContext).getCallingActivity().getClassName();
				        
				        if(callingActivityName.endsWith(".OAuthLoginAddSimpleIdActivity") ||
				            callingActivityName.endsWith(".OAuthLoginSelectSimpleIdActivity"))
				        {
				            setResult(Activity.RESULT_OK, (new Intent()).putExtra("selected_id", loginResult.mAccountInfo.mEffectiveId));
				        }
				        else
				        {
				            setResult(Activity.RESULT_OK);
				        }
				    }
				    catch(Exception e)
				    {
				        setResult(Activity.RESULT_OK);
				    }
				    
				    
					// After success, the handler loads the in-app URL if one is present. Otherwise
					// it runs a ready pending action, which keeps the screen open, and failing
					// both it finishes.
					if (inAppUrl != null && inAppUrl.length() > 0)
					{
						webView.loadUrl(inAppUrl);
					}
					else if(LoginEnvironment.pendingAction != null && LoginEnvironment.pendingAction.getReadyStatus() == true)
					{
						LoginEnvironment.pendingAction.run(NLoginInAppBrowserActivity.this.mContext);
					}
					else
					{
						finish();
					}

				}
				else
				{
				    try
				    {
				        // A parse failure whose content contains "html" is shown as a page at the
				        // current URL, and the handler ends. An exception here, such as null
				        // content, is logged and falls through to the normal failure path.
				        if(LoginResult.LoginResultType.XML_PARSING_FAIL == loginResult.mLoginResultInfo.mResultCode
				            && loginResult.mContent.contains("html"))
                        {
				            String html = loginResult.mContent;
				            webView.loadDataWithBaseURL(webView.getUrl(), html, "text/html", null, null);
                            return;
                        }
				    }
				    catch(Exception e)
				    {
				        Logger.logInfo("NLoginInAppBrowserActivity", "xml parsing fail! , "+e.getMessage());
				    }
					String resultText = loginResult.mLoginResultInfo.mResultText;
					// When there is neither an in-app URL nor a result text, nothing happens and
					// the screen stays open.
					if (inAppUrl != null && inAppUrl.length() > 0)
					{
						webView.loadUrl(inAppUrl);
						
					}
					else if( resultText != null &&  resultText.length() > 0)
					{

						Intent intent = new Intent();
						intent.putExtra(InAppBrowserOutIntentData.RESULT_CODE, loginResult.mLoginResultInfo.mResultCode);
						intent.putExtra(InAppBrowserOutIntentData.RESULT_TITLE, loginResult.mLoginResultInfo.mResultTitle);
						intent.putExtra(InAppBrowserOutIntentData.RESULT_TEXT, loginResult.mLoginResultInfo.mResultText);
						
						// The failure goes back to the caller with code WEBAUTH_RESULT_FAIL and
						// the code, title and text extras.
						setResult(NLoginGlobalUIManager.LoginResponseCodeType.WEBAUTH_RESULT_FAIL, intent);
						finish();
					}
				}
			}
		};
    }

    /**
     * requestWindowFeature has to come before setContentView, or the platform throws.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews()
    {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.nloginglobal_browser_view);
		backKey = (ImageView) findViewById(R.id.webviewBackKey);
		backKey.setOnClickListener(this);
		forwardKey = (ImageView) findViewById(R.id.webviewForwardKey);
		forwardKey.setOnClickListener(this);
		gotoKey = (ImageView) findViewById(R.id.webviewGotoKey);
		gotoKey.setOnClickListener(this);
		endKey = (ImageView) findViewById(R.id.webviewEndKey);
		endKey.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		// With no USER_AGENT extra, the UA becomes the WebView default, then a space, then the app
		// UA from DeviceAppInfo.
		if(TextUtils.isEmpty(userAgent)) // userAgent 값이 없으면 웹뷰에서 보여지는 값을 기본으로 사용
		{
			// Default UA에 App 관련 UA정보 추가
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + DeviceAppInfo.getUserAgent(mContext));
		}
		else
		{
			webView.getSettings().setUserAgentString(userAgent);
		}
		
		if(AppConfig.DEBUG_MODE)
		{
			Logger.logDebug("NLoginInAppBrowserActivity", "WEBVIEW UA : " + webView.getSettings().getUserAgentString());
		}
		
		// 스크롤바를 콘텐츠 위에 겹쳐 표시
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			webView.setVerticalScrollbarOverlay(true);
			webView.setHorizontalScrollbarOverlay(true);
		}

		webView.setWebViewClient(new InAppWebViewClient());
		webView.setWebChromeClient(new InAppWebChromeClient());
	    webView.setDownloadListener(downloadListener);
	    webView.addJavascriptInterface(new InAppBrowserJavascriptInterface(this), "AndroidLoginWebView");
	    
		webView.loadUrl(linkUrl);

	    progressBar = (ProgressBar) findViewById(R.id.progressBar);  
        progressBar.setVisibility(View.GONE);  
		 
	    
        // In login mode the navigation buttons are disabled and shown off. updateNavButtons
        // returns early in that mode, so the icons stay off.
        if(isForLogin)
	    {
	        backKey.setEnabled(false);
	        forwardKey.setEnabled(false);
	        gotoKey.setEnabled(false);
	        backKey.setImageResource(R.drawable.nloginglobal_ico_off_1);
	        forwardKey.setImageResource(R.drawable.nloginglobal_ico_off_2);
	    }
	    else
	    {
	        backKey.setEnabled(true);
	        forwardKey.setEnabled(true);
	        gotoKey.setEnabled(true);
	    }
				
		naviBar = (LinearLayout) findViewById(R.id.webviewNaviBar);
		wholeView = (LinearLayout) findViewById(R.id.wholeView);
    }

    // 소프트 키보드가 보이면 하단 내비게이션 바를 숨김
    private void setupKeyboardVisibilityListener()
    {
        // Checks the visible window frame on every layout pass to tell whether the keyboard is
        // covering part of the root view.
        final View contentView = wholeView;
        
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;
                        
                        View rootView = contentView.getRootView();
                        // A root taller than 1000 uses a seventh of its height as the threshold,
                        // and any other root uses 100. Example: root 1820 gives 260, so a visible
                        // frame of 1000 yields a difference of 820, which counts as the keyboard
                        // showing and hides the bar.
                        int dp = rootView.getHeight() > 1000 ? rootView.getHeight()/7 : SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD;
                        
                        Rect r = new Rect();
                        contentView.getWindowVisibleDisplayFrame(r);
                        int heightDiff = contentView.getRootView().getHeight() - (r.bottom - r.top);
                        
                        boolean isKeyboardVisible = (heightDiff > dp);
                        
                        naviBar.setVisibility( (isKeyboardVisible ? View.GONE : View.VISIBLE) );
                    }
                });
    }
    
	/**
	 * Changes only the icons, not the enabled state. onClick still checks canGoBack and
	 * canGoForward on its own.
	 */
	private void updateNavButtons()
	{
	    if (webView == null || isForLogin)
	        return;

	    if (webView.canGoBack() == true)
	    {
	    	backKey.setImageResource(R.drawable.nloginglobal_ico_on_1);
	    }
	    else
	    {
	    	backKey.setImageResource(R.drawable.nloginglobal_ico_off_1);
	    }

	    if (webView.canGoForward() == true)
	    {
	    	forwardKey.setImageResource(R.drawable.nloginglobal_ico_on_2);
	    }
	    else
	    {
	    	forwardKey.setImageResource(R.drawable.nloginglobal_ico_off_2);
	    }
	}	
	
	/**
	 * Reloads on return from another activity unless noReloadOnResume is set and the user is still
	 * logged out. The flag is cleared in both cases, so it covers only one return. Example: a type
	 * 1 URL sets the flag, the user backs out of login, and no reload happens.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(AppConfig.DEBUG_MODE){
		    Logger.logDebug("NLoginInAppBrowserActivity", "no reload?" + noReloadOnResume + ", isLoggedIn?" + NLoginManager.isLoggedIn());
		}
		if(noReloadOnResume)
		{
		    if(NLoginManager.isLoggedIn())
		    {
		        noReloadOnResume = false;
		    }
		    else
		    {
		        noReloadOnResume = false;
		        return;
		    }
		}
		
		webView.reload();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Matches the clicked view by identity against the four buttons. gotoKey opens linkUrl in an
	 * external viewer.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == backKey)
		{
			if (webView.canGoBack())
				webView.goBack();
		}
		else if (v == forwardKey)
		{
			if (webView.canGoForward())
				webView.goForward();
		}
		else if (v == gotoKey)
		{
			Intent it = new Intent(android.content.Intent.ACTION_VIEW);
			it.setData(Uri.parse(linkUrl));
			startActivity(it);
		}
		else if (v == endKey)
		{
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	}

	/**
	 * mContext is set first because soundCaptchaPlayer, parseIntentExtras and the web client all
	 * use it. Views are built before the keyboard listener, which needs wholeView and naviBar.
	 */
	@Override
	public void onCreate(Bundle icicle)
	{
	    super.onCreate(icicle);

        mContext                 = this;
        mPassActivityResultCode  = false;
        soundCaptchaPlayer = new SoundCaptchaPlayer(mContext);
        parseIntentExtras();
        
        initViews();

        setupKeyboardVisibilityListener();
	}

	/**
	 * Stops loading and detaches the WebView from wholeView before destroying it.
	 */
	@Override
	public void onDestroy()
	{
	    if(webView != null)
	    {
	        webView.stopLoading();
	    
	        if(wholeView != null)
	            wholeView.removeView(webView);
	        
	        webView.removeAllViews();
	        webView.destroy();
	    }
	    super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow()
	{
	    super.onDetachedFromWindow();
	    
	    if(webView != null)
	    {
	        webView.removeAllViews();
	        webView.destroy();
	    }
	}
	
	/**
	 * Stops captcha playback before pausing. WebView.onPause is called only on API 11 and up.
	 */
	@Override
	public void onPause()
	{
		soundCaptchaPlayer.setActive(false);
	    super.onPause();
	    
	    if(webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	    {
	        webView.onPause(); // 웹페이지 처리 일시 정지
	    }
	}

	/**
	 * Restarts WebView timers and refreshes the navigation icons, since history may have changed
	 * while the screen was away.
	 */
	@Override
	public void onResume()
	{
	    super.onResume();

	    if(webView != null)
	    {
	        webView.resumeTimers();

	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        {
	            webView.onResume(); 
	        }
	    }

        updateNavButtons();
	}

	/**
	 * Outside login mode, downloads are opened with ACTION_VIEW using the URL and mimetype. If
	 * that throws, the intent is retried after setData, which clears the type, and a second
	 * failure is ignored. In login mode, only URLs containing "wav" are played in the app, and
	 * others are ignored.
	 */
	final DownloadListener downloadListener = new DownloadListener() {
        @Override  
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent it = null;

            it = new Intent(Intent.ACTION_VIEW);
            it.setDataAndType(Uri.parse(url), mimetype);
            
            if(AppConfig.DEBUG_MODE){
                Logger.logDebug("NLoginInAppBrowserActivity", "CAPTCHA maybe!!! url:" + url + ", mimetype:" + mimetype);
            }
            
            if(isForLogin == false){
                try
                {
                    startActivity(it);
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                    
                    try
                    {
                        it.setData(Uri.parse(url));
                        startActivity(it);
                    }
                    catch (Exception ex2)
                    {
                        // 미설치 등 ...
                    }
                }
            }
            else{ // app 에서 play 하기 위해, 사운드 Captcha 일때에는 앱 내에서 재생
                if(url.contains("wav")){
                    soundCaptchaPlayer.play(url);
                }
            }
        }  
    };
}
