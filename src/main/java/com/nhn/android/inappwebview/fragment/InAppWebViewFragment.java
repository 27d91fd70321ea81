/*
 * Hosts one web view inside a support-library fragment. onCreateView builds the view through
 * WebViewFactory, wires its clients back to this fragment as page-loading listener and plug-in
 * callback, and wraps it in a layout from DefaultLayoutCreater. Every URL passes through the
 * plug-in list before loading, so a plug-in can consume it. Lifecycle callbacks pause and resume
 * the JavaScript timers either through the shared WebViewTimers singleton or through per-fragment
 * flags. A static list of fragments, used only under isWebViewForKitkat, lets the newest fragment
 * swap its web view for a bitmap snapshot while another fragment exists and restore it when that
 * one is destroyed.
 */
package com.nhn.android.inappwebview.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.android.inappwebview.InAppBaseWebView;
import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnRendererCrashListener;
import com.nhn.android.inappwebview.listeners.OnUserClickListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.inappwebview.plugins.InAppFileUploader;
import com.nhn.android.inappwebview.plugins.UriActionRunner;
import com.nhn.android.inappwebview.ui.DefaultLayoutCreater;
import com.nhn.android.inappwebview.ui.DialogManager;
import com.nhn.android.inappwebview.ui.InAppWebViewProgressTitleBar;
import com.nhn.android.log.Logger;
import com.nhn.android.system.AppActiveChecker;
import com.nhn.android.system.SystemInfo;
import com.nhn.webkit.CookieSyncManager;
import com.nhn.webkit.SslErrorHandler;
import com.nhn.webkit.WebChromeClient;
import com.nhn.webkit.WebEngineDataManager;
import com.nhn.webkit.WebResourceResponseEx;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;
import com.nhn.webkit.WebViewClient;
import com.nhn.webkit.WebViewTimers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

@SuppressLint("NewApi")
public class InAppWebViewFragment extends Fragment implements OnPageLoadingListener,
		DefaultLayoutCreater.ViewAdapter, WebServicePlugin.IWebServicePlugin {

	Bundle saveStateBundle = null;
	/**
	 * Consulted in order by processUrl, onActivityResult and onDestroy; this class never adds
	 * entries itself.
	 */
	protected Vector<WebServicePlugin> mPlugInList = new Vector<WebServicePlugin>();

	public static final int MENU_TYPE_NONE = 0;
	public static final int MENU_TYPE_NORMAL = 1;

	public static final int ACTIVITY_REQUEST_CODE_LOGIN = 10;
	static final int ACTIVITY_REQUEST_CODE_LOCATION_AGREE = 11;

	static final String TAG = "InAppWebViewFragment";

	protected View mRootView = null;

	protected WebView mWebView = null;

	protected WebViewClient mWebViewClient = null;
	protected WebChromeClient mWebChromeClient = null;
	protected OnUserClickListener mUserClickListener;
	boolean mUseMenu = true;

	String mRetryDisplay = null;
	/**
	 * True while this fragment has resumed the timers through the flag path; it stops a double
	 * resume or a double pause.
	 */
	boolean mWebViewTimerResumed = false;
	/**
	 * When true, both timer helpers return at once and onDestroy skips stopLoading, leaving timer
	 * control to the caller.
	 */
	protected boolean mWebViewTimerManually = false;
	protected boolean mActivityInPause = false;
	boolean mPageLoading = false;
	protected int mTaskId = -1;
	/**
	 * Shared by all fragments; once any fragment has paused or resumed timers it can no longer be
	 * switched off.
	 */
	protected static boolean sUseWebViewTimerControl = true;

	/**
	 * Fragments registered under isWebViewForKitkat, in creation order; the last entry is the one
	 * whose web view is detached or reattached.
	 */
	public static ArrayList<InAppWebViewFragment> webviewFragments = new ArrayList<InAppWebViewFragment>();

	/**
	 * Refuses to disable control once the global status is Controlled, which both timer helpers
	 * set on their first real pause or resume.
	 */
	public static void enableWebViewTimerControl(boolean control) {
		if (control == false && WebViewTimers.sTimerStatus == WebViewTimers.TimerStatus.Controlled) {
			Log.e("WebViewTimerControll", "WebView has been controlled already. You can't disable webview timer control.");
			return;
		}
			
		sUseWebViewTimerControl = control;
	}

	@Override
	public Activity getParentActivity() {
		return getActivity();
	}

	public WebView getWebView() {
		return mWebView;
	}

	/**
	 * Needs mWebView to exist. Installs both clients with this fragment as callback and registers
	 * it as page-loading listener; renderer-crash handling is added only under the same SystemInfo
	 * engine check used in onPageFinished and onReceivedError.
	 */
	protected void initWebViewClient() {
		mWebView.setWebViewClient(WebViewFactory.createWebViewClient(mWebView, this));
		mWebChromeClient = (WebViewFactory.createWebChromeClient(getActivity(), mWebView, this));
		mWebChromeClient.initChooseListener(this);
		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.setOnPageLoadingListener(this);
		if (SystemInfo.isNaverWebView())
			mWebView.setOnRendererCrashListener(mRendererCrashListener);
	}

	public View getRootView() {
		return this.mRootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registering before super.onCreate detaches the web view of the previously newest
		// fragment; getActivity() is already set at this point, which isWebViewForKitkat needs.
		if(isWebViewForKitkat()){
			addWebViewFragment(this);
		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		Context context;
		// With no container, the activity serves as the context.
		if (container == null) {
			context = getActivity();
		} else {
			context = container.getContext();
		}

		mWebView = WebViewFactory.create(context);
		// Marks this view as current in the timer singleton; onDestroy sets it back to null.
		WebViewTimers.getInstance().setCurrentWebView(mWebView);

		initWebViewClient();

		// Kept in a field because attachWebView later re-adds the web view to its bodyView.
		mLayoutCreater = new DefaultLayoutCreater();
		mRootView = mLayoutCreater.createView(context, mWebView, this);

		// Subclass hook, called once the root layout exists and before it is returned.
		onCreatedWebViewLayout((ViewGroup) mRootView, mWebView);
		return mRootView;
	}
	/**
	 * webview layout이 완성된 이후에 호출된다.
	 */
	public void onCreatedWebViewLayout(ViewGroup wvParent, WebView wv) {
	}

	protected void onInitPlugIns(WebViewClient client, WebServicePlugin.IWebServicePlugin callback) {
	}

	private String mUrl = null;

	public void setReferer(String referer) {
		mRefererUrl = referer;
	}
	
	boolean mIsCacheClear = false;
	public void setCacheClear(boolean clear) {
		mIsCacheClear = clear;
	}

	public void setOnUserClickListener(OnUserClickListener listener) {
		mUserClickListener = listener;
	}

	public void setWebViewTimerManually(boolean use) {
		mWebViewTimerManually = use;
	}

	/**
	 * Stops any current load, then lets plug-ins consume the URL. A URL the web view cannot load
	 * goes to the default launcher and then the unknown-URI launcher, and only if both decline
	 * does it reach loadUrl. A set referer is sent once as a Referer header and then cleared, so
	 * the next load goes without it.
	 */
	public void loadURL(String url) {

		mWebView.stopLoading();
		// processUrl gets a mutable buffer, and the load below uses the buffer's final content.
		StringBuffer newUrl = new StringBuffer(url);
		boolean ret = processUrl(newUrl);
		if (ret == true)
			return;

		if (!UriActionRunner.isLoadableUriByWebView(url)) {
			if (UriActionRunner.launchByDefaultUri(getActivity(), url) == true)
				return;
			if (UriActionRunner.launchByUnknowUri(getActivity(), url) == true)
				return;
		}
		
		if (mRefererUrl == null) {
			mWebView.loadUrl(newUrl.toString());
		} else {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", mRefererUrl);
			mWebView.loadUrl(newUrl.toString(), extraHeaders);
			mRefererUrl = null;
		}
	}
	
	/**
	 * One-shot referer, consumed by the next loadURL.
	 */
	public String mRefererUrl = null;

	/**
	 * The posted delayed load, kept so a newer pending load or onDestroy can cancel it.
	 */
	UrlLoadingRunnable mUrlLoadRunnable;
	String mPendingURL;

	/**
	 * Resumes at most once per paused state; doing so also sets the global status to Controlled,
	 * after which enableWebViewTimerControl(false) is refused.
	 */
	public void resumeWebViewTimersIfPaused() {

		if (mWebViewTimerManually)
			return;

		if(!sUseWebViewTimerControl)
			return;

		if (!mWebViewTimerResumed) {
			mWebViewTimerResumed = true;
			WebViewTimers.sTimerStatus = WebViewTimers.TimerStatus.Controlled;
			sUseWebViewTimerControl = true;
			mWebView.resumeTimers();
		}
	}

	/**
	 * onPause calls this with force false, so timers keep running while a page loads; onDestroy
	 * calls it with force true.
	 */
	public void pauseWebViewTimersIfResumed(boolean force) {

		if (mWebViewTimerManually)
			return;

		if(!sUseWebViewTimerControl)
			return;

		// Pauses only if resumed and either forced (force, as from onDestroy) or the activity is
		// paused with no page loading.
		if (mWebViewTimerResumed && (force || (!mPageLoading && mActivityInPause))) {
			mWebViewTimerResumed = false;
			WebViewTimers.sTimerStatus = WebViewTimers.TimerStatus.Controlled;
			sUseWebViewTimerControl = true;
			mWebView.pauseTimers();
		}
	}

	/**
	 * When false, the fragment does not forward onResume and onPause to the web view.
	 */
	protected boolean mCallingWebViewCycle = true;

	@Override
	public void onResume() {
		super.onResume();
		if (mCallingWebViewCycle)
			mWebView.onResume();
		mActivityInPause = false;
		// When the singleton is enabled, its own pause and resume replace the per-fragment flags;
		// onPause and onDestroy branch the same way.
		if (WebViewTimers.getInstance().isEnabled())
			WebViewTimers.getInstance().resume(mWebView);
		else
			resumeWebViewTimersIfPaused();
		
		// processUrl sets this whenever a plug-in matched, so on return the page is reloaded once.
		if (mNeededToReloadOnResume) {
			mWebView.reload();
			mNeededToReloadOnResume = false;
		}
		
		// A renderer crash seen while paused is deferred to here.
		if(SystemInfo.isNaverWebView() && isReloadForceForHiggs){
			reloadForceForHiggs(mWebView);
		}

	}

	boolean mNeededToReloadOnResume = false;

	@Override
	public void onPause() {

		mWebView.onHideCustomView();

		// Set before the timer call, because pauseWebViewTimersIfResumed(false) pauses only when
		// this flag is true.
		mActivityInPause = true;
		if (WebViewTimers.getInstance().isEnabled()) {
			WebViewTimers.getInstance().pause(mWebView);
		} else {
			pauseWebViewTimersIfResumed(false);
		}

		if (mCallingWebViewCycle)
			mWebView.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Returns true when it consumed the back press, first by closing a showing video custom view,
	 * then by stepping back in history; false leaves it to the host.
	 */
	public boolean onBackKeyPressed() {
		if (mVideoCustomViewListener != null && mVideoCustomViewListener.isShowing()) {
			mVideoCustomViewListener.onHideCustomView();
			return true;
		}

		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else
			return false;
	}

	private InAppWebViewProgressTitleBar mProgressTitleBar = null;

	/**
	 * Walks the plug-ins in order and stops at the first whose processURL returns true. Any match
	 * sets the reload-on-resume flag, even when that plug-in declines. A match with code 1006 ends
	 * the loop before processURL runs; since any earlier true would already have broken out, the
	 * result is then false and the URL loads normally.
	 */
	protected boolean processUrl(StringBuffer url) {

		String strUrl = url.toString();
		boolean ret = false;

		for (WebServicePlugin entry : mPlugInList) {
			if (entry.isMatchedURL(strUrl = url.toString())) {
				mNeededToReloadOnResume = true;
				if (entry.getPlugInCode() == 1006) {
					break;
				}
				ret = entry.processURL(mWebView, strUrl, null);
				if (ret == true)
					break;
			}
		}

		return ret;
	}

	InAppFileUploader mFileUploader = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The chrome client sees every result; plug-ins are then offered it in order until one
		// returns true.
		mWebChromeClient.activityResult(requestCode, resultCode, intent);

		for (WebServicePlugin entry : mPlugInList)
			if (entry.fireActivityResult(mWebView, requestCode, resultCode, intent))
				break;
	}

	/**
	 * Delayed load that can be cancelled after posting: once stop() is called, a later run() does
	 * nothing.
	 */
	public class UrlLoadingRunnable implements Runnable {

		String mUrl;
		boolean mRun = true;

		public UrlLoadingRunnable(String url) {
			mUrl = url;
		}

		@Override
		public void run() {
			if (mRun)
				loadURL(mUrl);
		}

		public void stop() {
			mRun = false;
		}
	}

	/**
	 * Posts a load of the pending URL 500 ms later on a new Handler, cancelling any earlier posted
	 * load first; mPendingURL is not cleared, so a second call loads the same URL again.
	 */
	public void loadPendingPage() {
		if (mPendingURL != null) {
			if (mUrlLoadRunnable != null)
				mUrlLoadRunnable.stop();
			mUrlLoadRunnable = new UrlLoadingRunnable(mPendingURL);
			new Handler().postDelayed(mUrlLoadRunnable, 500);
		}
	}

	/**
	 * Accepts null, which clears the pending page, and any URL containing none of the three listed
	 * host strings; a URL containing one of them returns false and leaves the previous pending URL
	 * in place.
	 */
	public boolean setPendingPage(String url) {
		boolean ret = false;
		if (url == null) {
			ret = true;
			mPendingURL = url;
		} else {
			if (url.indexOf("nid.naver.com") == -1 && url.indexOf("cc.naver.com") == -1 && url.indexOf("cr.naver.com") == -1) {
				ret = true;
				mPendingURL = url;
			}
		}
		return ret;
	}

	protected DefaultLayoutCreater mLayoutCreater = null;

	/**
	 * Default adapter answers: null for body, head, both buttons and tail, and the given view
	 * unchanged for the two overlay views; subclasses override them.
	 */
	@Override
	public View getBodyView(View v, WebView wv) {
		return null;
	}

	@Override
	public View getHeadView(View v) {
		return null;
	}

	@Override
	public View getLeftButton(View v) {
		return null;
	}

	@Override
	public View getRightButton(View v) {
		return null;
	}

	@Override
	public View getTailView(View v) {
		return null;
	}

	@Override
	public View getOverayHeadView(View v) {
		return v;
	}

	@Override
	public View getOverayTailView(View v) {
		return v;
	}

	/**
	 * Default plug-in callbacks intercept no request and never override loading.
	 */
	@Override
	public WebResourceResponseEx shouldInterceptRequest(WebView view, String url) {
		return null;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public boolean onShowLoginActivity() {
		return false;
	}

	protected void onReportCrash(boolean havedump) {
	}

	/**
	 * Builds a fresh bundle on each call, holding the view's saved state plus the IS_FROM_ADDVIEW
	 * flag.
	 */
	public Bundle getSavedStateBundle() {
		Bundle saveState = new Bundle();
		mWebView.saveStateEx(saveState);
		saveState.putBoolean("IS_FROM_ADDVIEW", mWebView.isFromAddView());
		return saveState;
	}
	
	
	public void onUpdateHistory() {
	}
	
	@Override
	public void onDestroy()
	{
		// Cancels any posted pending load first, so it cannot run against the destroyed view.
		if(mUrlLoadRunnable != null)
			mUrlLoadRunnable.stop();

		if (mWebView != null) {
			if (!mWebViewTimerManually)
				mWebView.stopLoading();
			mWebView.removeFromParent();

			// Mirrors onPause: unregisters from the singleton, or force-pauses through the flags.
			if (WebViewTimers.getInstance().isEnabled())
				WebViewTimers.getInstance().unregister(mWebView);
			else
				pauseWebViewTimersIfResumed(true);
			
			// Cache clearing comes before destroy, while the view is still alive.
			if(mIsCacheClear)
				mWebView.clearCache(false);
			
			mWebView.destroy();
			
			WebViewTimers.getInstance().setCurrentWebView(null);
		}
		
		// Removes any snapshot image left by detachWebView; the field ends up null in both
		// branches.
		if(dummyWebViewImage != null){
            ViewGroup parent = (ViewGroup)dummyWebViewImage.getParent();
            if (parent != null) {
                parent.removeView(dummyWebViewImage);
                dummyWebViewImage = null;
            }else{
            	dummyWebViewImage = null;
            }
        }

		// Unregistering reattaches the web view of the fragment that is now last in the static
		// list.
		if(isWebViewForKitkat()){
			deleteWebViewFragment(this);
		}
		
		for (WebServicePlugin entry : mPlugInList) {
			entry.finish();
		}

		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		// Frees memory only while the fragment is resumed and a view exists.
		if (mWebView != null && isResumed())
			mWebView.freeMemory();
		super.onLowMemory();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		
		if(SystemInfo.isNaverWebView()){
			CookieSyncManager.getInstance().sync();
		}
		
	};

	String mFailingUrl = null;

	/**
	 * Retry action of the network-error dialog. It is ignored once the fragment is gone or the
	 * activity is finishing. With a custom error page it reloads; otherwise it goes back and
	 * reports a "network.retry" click, and with no history it finishes the activity. Exceptions
	 * are printed, not rethrown.
	 */
	protected DialogInterface.OnClickListener mRetryListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				if (InAppWebViewFragment.this.getActivity() == null || InAppWebViewFragment.this.isDetached() || InAppWebViewFragment.this.isRemoving())
					return;

				if (getActivity().isFinishing()) {
					Logger.d("InappWebView", "Activity is already finished.");
					return;
				}
				
				if (WebEngineDataManager.hasCustomErrorPage() == true) {
					mWebView.reload();
				} else if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
					
					if (mUserClickListener != null)
						mUserClickListener.onClick(mWebView.getThis(), which, "network.retry");
				} else
					getActivity().finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}
	
	/**
	 * Returns early when the activity is finishing, the fragment is detached or removing, or the
	 * SystemInfo engine check holds; only codes accepted by isNetworkError go further.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (getActivity().isFinishing()) {
			Logger.d("InappWebView", "Activity is already finished.");
			return;
		}
		
		if (isDetached() || isRemoving()) {
			return;
		}
		
		if(SystemInfo.isNaverWebView()) {
			return;
		}
		if (isNetworkError(errorCode)) {
			
			if (WebEngineDataManager.hasCustomErrorPage() == false) {
				// Without a custom error page the failed content is replaced by a blank page: code
				// -2 gives about:blank?nerror, any other code gives plain about:blank.
				view.loadUrl(new StringBuilder().append("about:blank").append(errorCode == -2 ? "?nerror" : "").toString());
			}
			// DialogManager may return null, in which case no dialog is shown.
			AlertDialog.Builder dialog = DialogManager.createNetworkErrorDialog(getActivity(), mRetryListener, errorCode, description,
					failingUrl);
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	/**
	 * Every SSL error cancels the request; no certificate error is ever proceeded past.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		if (handler != null) {
			handler.cancel();
		}
	}

	/**
	 * Started from the fragment, so the result comes back to this fragment's onActivityResult.
	 */
	@Override
	public void startActivityForResultOnFr(Intent intent, int reqcode) {
		startActivityForResult(intent, reqcode);
	}

	protected long startTick = 0;
	
	public void setStartTick()
	{
		startTick = System.currentTimeMillis();
	}
	
	/**
	 * Logs the milliseconds since setStartTick and the file cache size; without setStartTick,
	 * startTick is 0 and the tick is the raw current time.
	 */
	public void printLoadingTime()
	{
		Logger.e("FILECACHE", String.format("Tick = %d" , (System.currentTimeMillis() - startTick)));
		Logger.e("FILECACHE", String.format("FileCache Size = %d" , InAppBaseWebView.getFileCacheSize(getActivity())));
	}
	
	/**
	 * Reloads at once while the activity is active, otherwise sets the flag that onResume checks.
	 * In the background, dump files are deleted and nothing is reported; otherwise onReportCrash
	 * receives havedump.
	 */
	private OnRendererCrashListener mRendererCrashListener = new OnRendererCrashListener() {
		@Override
		public void onRendererCrash(boolean havedump) {
			FragmentActivity ac = getActivity();
			if (mWebView == null || ac == null)
				return;
			
			if(!mActivityInPause){
				reloadForceForHiggs(mWebView);
			}else{
				isReloadForceForHiggs = true;
			}
			
			if (AppActiveChecker.isBackground(ac)){
				Logger.d(TAG, "background : true");
				RendererCrashManager.deleteAll(RendererCrashManager.getDumpFileList(getActivity()));
				return;
			}
				
			onReportCrash(havedump);
		}
	};
	
	/**
	 * Clears the deferral flag only when a view was actually reloaded.
	 */
	private void reloadForceForHiggs(WebView webview) {
		if (webview != null) {
			webview.reload();
			isReloadForceForHiggs = false;
		}
	}
	
	private boolean isReloadForceForHiggs = false;
	
	/**
	 * Compares only the simple class name, so an activity class of that name in any package
	 * matches.
	 */
	private boolean isHomeActivity(Activity act){
		String activityClassName = act.getClass().getSimpleName();
		if(!"SearchMainActivity".equals(activityClassName))
			return false;
		
		return true;
	}
	
	/**
	 * For any other activity, finishes it and starts the main activity by class name with
	 * CLEAR_TOP and a go2home extra; for that activity, reloads the current URL, or a fixed
	 * default when the URL is empty.
	 */
	private void loadHomeActivityForHiggs(Activity act){		
		if(!isHomeActivity(act)){
			Intent intent = new Intent();
			intent.setClassName(act, "com.nhn.android.search.proto.MainActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("go2home", true);
			act.finish();
			act.startActivity(intent);
		}else {
			String url = mWebView.getUrl();
			if (TextUtils.isEmpty(url))
				url = "http://m.naver.com?app_page=main";
			loadURL(url);
		}
	}
	
	/**
	 * True for six fixed codes; onReceivedError shows the dialog only for these.
	 */
	public static boolean isNetworkError(int errorCode) {
		return (errorCode == -6) || (errorCode == -12) || (errorCode == -14) || (errorCode == -10) || (errorCode == -8) || (errorCode == -2);
	}
		
	public ImageView dummyWebViewImage = null;
	OnVideoCustomViewListener mVideoCustomViewListener = null;
	
	/**
	 * True only when SystemInfo.isFixInKK() holds, the engine check is false, and the attached
	 * activity's simple class name is one of the two names; with no activity it is false.
	 */
	private boolean isWebViewForKitkat() {
		if (SystemInfo.isFixInKK() && !SystemInfo.isNaverWebView()) {
			FragmentActivity ac = getActivity();
			if (ac != null) {
				if ("SlideWindowActivity".equals(ac.getClass().getSimpleName()) || "InAppBrowserActivity".equals(ac.getClass().getSimpleName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Draws the parent into an RGB_565 bitmap of the parent's size and lays it over the view as a
	 * software-layer ImageView; any failure, such as a zero-sized parent, is swallowed and leaves
	 * no snapshot.
	 */
	public void webViewCaptureForKitkat(ViewGroup parent, WebView wv){
		try {
			Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(),parent.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			
			parent.draw(canvas);
			dummyWebViewImage = new ImageView(getActivity());
			dummyWebViewImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			dummyWebViewImage.setImageBitmap(bitmap);
			parent.addView(dummyWebViewImage);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Whenever the view has a parent, a snapshot is taken, but the view itself is removed only
	 * while the activity is paused; otherwise the image just covers it.
	 */
	public void detachWebView() {
		if (mWebView != null && isWebViewForKitkat()) {
			ViewGroup parent = (ViewGroup) mWebView.getParent();
			if (parent != null) {
				webViewCaptureForKitkat(parent, mWebView);
				if (mActivityInPause) {
					if (parent != null && mWebView != null) {
						parent.removeView(mWebView.getThis());
					}
				}
			}
		}
	}

	/**
	 * Three cases: a snapshot still in a parent means re-adding the view there if it has no parent
	 * and removing the image; a snapshot without a parent is dropped and the view goes into the
	 * layout's bodyView; with no snapshot the view goes into bodyView if it has no parent.
	 */
	public void attachWebView() {
		if (mWebView != null) {
			if(!isWebViewForKitkat())
				return;

			try {
				if (dummyWebViewImage != null) {
					ViewGroup parent = (ViewGroup) dummyWebViewImage.getParent();
					if (parent != null) {
						if (mWebView.getParent() == null) {
							parent.addView(mWebView.getThis());
						}
						parent.removeView(dummyWebViewImage);
						dummyWebViewImage = null;
						parent.invalidate();
					} else {
						dummyWebViewImage = null;
						if (mLayoutCreater != null && mWebView.getParent() == null) {
							mLayoutCreater.bodyView.addView(mWebView.getThis());
							mLayoutCreater.bodyView.invalidate();
						}
					}
				} else {
					if (mLayoutCreater != null && mWebView.getParent() == null) {
						mLayoutCreater.bodyView.addView(mWebView.getThis());
						mLayoutCreater.bodyView.invalidate();
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Detaches the current newest fragment's view before appending, so only the new one shows a
	 * live view; adding a fragment already in the list does nothing.
	 */
	public static void addWebViewFragment(InAppWebViewFragment wv){
		if(!webviewFragments.contains(wv)){
			detachWebViewInFragment();
			webviewFragments.add(wv);
		}
	}

	/**
	 * Reattaches the view of the fragment that becomes newest; removing a fragment not in the list
	 * does nothing.
	 */
	public static void deleteWebViewFragment(InAppWebViewFragment wv) {
		if (webviewFragments.contains(wv)) {
			webviewFragments.remove(wv);
			attachWebViewInFragment();
		}
	}
	
	/**
	 * Empties the list without reattaching any view.
	 */
	public static void deleteWebViewFragmentList() {
		if(webviewFragments != null && webviewFragments.size() > 0){
			webviewFragments.clear();
		}
	}
	
	/**
	 * Acts only on the last entry; an empty list does nothing.
	 */
	public static void detachWebViewInFragment() {	
		int fragmentSize = webviewFragments.size();
		if(fragmentSize >  0){
			InAppWebViewFragment webviewfragment = webviewFragments.get(fragmentSize - 1);
			if(webviewfragment != null){
				webviewfragment.detachWebView();
			}
		}
	}
	
	public static void attachWebViewInFragment() {
		int fragmentSize = webviewFragments.size();
		if(fragmentSize >  0){
			InAppWebViewFragment webviewfragment = webviewFragments.get(fragmentSize - 1);
			if(webviewfragment != null){
				webviewfragment.attachWebView();
			}
		}
	}
	
	/**
	 * Stored for onBackKeyPressed and passed to the web view if it already exists; before
	 * onCreateView only the field is set.
	 */
	public void setVideoCustomViewListener(OnVideoCustomViewListener listener) {
		mVideoCustomViewListener = listener;
		if (mWebView != null) {
			mWebView.setOnVideoCustomViewListener(listener);
		}
	}
	
	public boolean isVideoCustomViewShowing() {
		if(mVideoCustomViewListener != null) {
			return mVideoCustomViewListener.isShowing();
		} else {
			return false;
		}
	}

}
