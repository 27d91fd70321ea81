/*
 * Extends the platform WebView into an in-app browser view that also implements the library's own
 * web view interface and a toolbar-hide trigger. Each constructor runs init, which applies default
 * settings and the default touch listener, wraps the settings and raises a static instance count.
 * Listener setters store their listener inside the current web view client or chrome client, so
 * those clients must be installed first. Scroll, over-scroll and size events go to one single
 * listener and then to a list of listeners, and optional filters can change scroll positions and
 * draw over the page. After destroy, the destroyed flag turns most overrides into no-ops, and
 * static helpers check, delete or recreate the WebView database files.
 */
package com.nhn.android.inappwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClassic;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

import com.nhn.android.inappwebview.listeners.OnFormSubmssionListener;
import com.nhn.android.inappwebview.listeners.OnGeoLocationAgreementListener;
import com.nhn.android.inappwebview.listeners.OnHttpAuthRequestListener;
import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnPopUpWindowListener;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.inappwebview.listeners.OnReceivedPageInfoListener;
import com.nhn.android.inappwebview.listeners.OnRendererCrashListener;
import com.nhn.android.inappwebview.listeners.OnScriptWindowListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.inappwebview.listeners.OnVisitedHistoryListener;
import com.nhn.android.inappwebview.listeners.OnWebViewScrollChangedListener;
import com.nhn.android.inappwebview.listeners.ToolbarHideTrigger;
import com.nhn.android.log.Logger;
import com.nhn.android.system.SystemInfo;
import com.nhn.webkit.HtmlLog;
import com.nhn.webkit.ScreenCaptureListener;
import com.nhn.webkit.WebBackForwardList;
import com.nhn.webkit.WebEngineDataManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Vector;

@SuppressLint("NewApi")
public class InAppBaseWebView extends WebView implements WebViewClassic.TitleBarDelegate, ToolbarHideTrigger, com.nhn.webkit.WebView
{
    /**
     * Set through setFromAddView and read through isFromAddView; nothing else in this class reads
     * it.
     */
    public boolean bIsFromAddView = false;
    /**
     * Set once by destroy and never cleared; most overrides check it first so that calls arriving
     * after teardown do nothing.
     */
    public boolean bIsDestroyed = false;

    /**
     * Shared by all instances: init adds one for each construction, and destroy takes one away
     * only the first time it runs on an instance.
     */
    protected static int mRefCount = 0;
    /**
     * Built in init from getSettings(). getSettingsEx returns a fresh wrapper instead of this one.
     */
    protected InAppWebViewSettings mSettings = null;

    /**
     * Holds what setWebViewClient was given, cast to InAppBaseWebViewClient. The listener setters
     * and destroy cast it back, so a client of another type cannot be stored here.
     */
    protected WebViewClient mWebViewClient = null;
    protected WebChromeClient mWebChromeClient = null;

    //HTML log를 남기기 위함.
    HtmlLog mHtmlLog = null;

    //Scroll 제한
    private InAppBaseWebViewScrollFilter mScrollFilter = null;
    /**
     * When set, onDraw calls it after the page has been drawn.
     */
    private InAppBaseWebViewDrawFilter mDrawFilter = null;

    /**
     * Reported by getTitleHeight. setTitleBar sets it to true and showTitleBar sets it to the
     * requested visibility.
     */
    private boolean mIsTitleBarVisible = false;
    private View mTitleBar;
    /**
     * A GONE placeholder created in init. On platforms that embed the title bar, showTitleBar
     * embeds it in place of the real bar to hide that bar.
     */
    private View mEmptyTitleBar;

    /**
     * The single listener notified before the list below. Setting it replaces the previous one;
     * listeners in the list are kept.
     */
    private OnWebViewScrollChangedListener mScrollChagnedListener = null;
    /**
     * A Vector, so duplicates are allowed and a listener added twice is called twice. Each
     * callback walks it with a for-each loop, so a listener must not add or remove listeners from
     * inside a callback.
     */
    private Vector<OnWebViewScrollChangedListener> mScrollChagnedListeners =
            new Vector<OnWebViewScrollChangedListener>();

    /**
     * Opens the downloaded URL with an ACTION_VIEW intent. Any Throwable from the first attempt
     * goes to the fallback. In the fallback, Intent.setData clears the type set before, and a
     * failure there is ignored.
     */
    final DownloadListener mDefaultDownloadListener = new DownloadListener()
    {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength)
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), mimetype);
            try
            {
                getContext().startActivity(intent);
            }
            catch (Throwable t)
            {
                t.printStackTrace();
                // retry without the mime type
                try
                {
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                }
                catch (Exception e)
                {
                }
            }
        }
    };


    /**
     * Maps a requested scroll coordinate to the one actually used, for example to clamp it.
     * scrollTo and onScrollChanged apply it on each axis separately.
     */
    public interface InAppBaseWebViewScrollFilter
    {
        int filterX(int x);
        int filterY(int y);
    }

    /**
     * Called with the same canvas right after the WebView has drawn its content, so anything it
     * paints appears over the page.
     */
    public interface InAppBaseWebViewDrawFilter
    {
        void onAfterDraw(Canvas canvas);
    }

    /**
     * All three constructors call init only after the super constructor, because init reads
     * getSettings() and getContext().
     */
    public InAppBaseWebView(Context context)
    {
        super(context);
        init(context);
    }

    public InAppBaseWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public InAppBaseWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public InAppWebViewSettings getInAppWebViewSettings()
    {
        return mSettings;
    }

    /**
     * The order matters: setDefaultWebSettings must run before the InAppWebViewSettings wrapper is
     * created. It also computes mCustomJSAlert from the user agent that the platform reports at
     * this point.
     */
    protected void init(Context context)
    {
        setDefaultWebSettings();
        setDefaultListeners();
        mSettings = new InAppWebViewSettings(getSettings());

        mRefCount++;

        mEmptyTitleBar = new View(context);
        mEmptyTitleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mEmptyTitleBar.setVisibility(View.GONE);
    }

    /**
     * Cached by setDefaultWebSettings from hasJSAlertBug and returned by isCustomJSAlert.
     */
    boolean mCustomJSAlert = false;
    /**
     * Reads the major Chrome version from the user agent, using the digits between "Chrome/" and
     * the next dot. For example, "... Chrome/44.0.2403 ..." gives "44", which is 40 or more, so
     * the result is true. The result is false if "Chrome/" is missing or sits at index 0, if no
     * dot follows, or if the text is not a number.
     */
    boolean hasJSAlertBug()
    {
        String orgUserAgent = getSettings().getUserAgentString();
        String chromeVersionHeader = "Chrome/";
        int startIdex = orgUserAgent.indexOf(chromeVersionHeader);

        if(startIdex > 0)
        {
            startIdex += chromeVersionHeader.length();
            int dotIndex = orgUserAgent.indexOf(".", startIdex);
            String version = "";

            if(dotIndex > 0)
            {
                version = orgUserAgent.substring(startIdex, dotIndex).trim();
                try
                {
                    int version_int = Integer.parseInt(version);
                    if(version_int >= 40)
                    {
                        return true;
                    }
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return false;
    }
    /**
     * Parses the version the same way as hasJSAlertBug but compares it with the caller's
     * threshold. For example, Chrome/39 with osVersion 40 gives false. Any parse failure also
     * gives false.
     */
    public boolean isChromeOverVersion(int osVersion)
    {
        String orgUserAgent = getSettings().getUserAgentString();
        String chromeVersionHeader = "Chrome/";
        int startIdex = orgUserAgent.indexOf(chromeVersionHeader);

        if(startIdex > 0)
        {
            startIdex += chromeVersionHeader.length();
            int dotIndex = orgUserAgent.indexOf(".", startIdex);
            String version = "";

            if(dotIndex > 0)
            {
                version = orgUserAgent.substring(startIdex, dotIndex).trim();
                try
                {
                    int version_int = Integer.parseInt(version);
                    if(version_int >= osVersion)
                    {
                        return true;
                    }
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return false;
    }
    /**
     * Returns false only when webviewCache.db opens and is closed again. Any Throwable while
     * opening is logged and gives true, and so does a null database.
     */
    public static final boolean isWebViewProbablyCorrupt(Context context)
    {
        try
        {
            SQLiteDatabase db = context.openOrCreateDatabase("webviewCache.db", 0, null);
            if (db != null)
            {
                db.close();
                return false;
            }
        }
        catch (Throwable exception)
        {
            Logger.w("InAppBaseWebView", exception);
        }
        return true;
    }

    /**
     * Returns true at once when the platform supports the web cache. Otherwise it opens
     * webview.db, and if that throws SQLiteException it deletes the file and recreates it. It
     * returns false only if that recovery throws. If deleteDatabase returns false, nothing is
     * recreated and the method can still return true. The result also requires
     * validateWebViewCacheDb to pass, and that check always runs because it is the left operand of
     * &&.
     */
    public static boolean validateWebViewDb(Context context)
    {

        //확인하려는 키가 webviewCache.db 와 webview.db 각각 따로있다.
        //webview.db 에 대한 것은 걸러내준다.
        if(SystemInfo.isSupportWebCache())
        {
            return true;
        }

        boolean validateCache = true;
        try
        {
            SQLiteDatabase db = context.openOrCreateDatabase("webview.db", 0, null);
            if (db != null)
            {
                db.close();
                validateCache = true;
            }
        }
        catch (SQLiteException db_exception)
        {
            try
            {
                if (context.deleteDatabase("webview.db"))
                {
                    SQLiteDatabase db = context.openOrCreateDatabase("webview.db", 0, null);
                    if (db != null)
                    {
                        db.close();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
        }

        return validateWebViewCacheDb(context) && validateCache;
    }

    /**
     * Applies the same open, delete and recreate recovery to webviewCache.db. It returns false
     * only when the recovery itself throws and true in every other case, including when the delete
     * fails.
     */
    public static boolean validateWebViewCacheDb(Context context)
    {
        try
        {
            SQLiteDatabase db = context.openOrCreateDatabase("webviewCache.db", 0, null);
            if (db != null)
            {
                db.close();
            }
        }
        catch (SQLiteException cache_exception)
        {
            try
            {
                if (context.deleteDatabase("webviewCache.db"))
                {
                    SQLiteDatabase db = context.openOrCreateDatabase("webviewCache.db", 0, null);
                    if (db != null)
                    {
                        db.close();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing when SystemInfo.isFixInKK() is true. Otherwise it finds the classic settings
     * class by reflection, sets the page cache capacity and then the use_minimal_memory property.
     * If the first call fails, the second is skipped. If the classic class cannot be loaded, it
     * tries setPageCacheCapacity on WebSettings with the same value. Every failure is logged, not
     * thrown.
     */
    public void setPageCache()
    {

        if (SystemInfo.isFixInKK()) return;
        try
        {
            Class c = Class.forName("android.webkit.WebSettingsClassic");
            try
            {
                Method m = c.getMethod("setPageCacheCapacity", new Class[]{Integer.TYPE});
                m.invoke(getSettings(), 0x02);
            }
            catch (Exception e)
            {
                Logger.write(e);
                return;
            }

            try
            {
                Method m = c.getMethod("setProperty", new Class[]{String.class, String.class});
                m.invoke(getSettings(), "use_minimal_memory", "false");
            }
            catch (Exception e)
            {
                Logger.write(e);
                return;
            }
        }
        catch (Exception e)
        {
            try
            {
                Method m = WebSettings.class
                        .getMethod("setPageCacheCapacity", new Class[]{Integer.TYPE});
                m.invoke(getSettings(), 0x02);
            }
            catch (Exception ex)
            {
                Logger.write(ex);
            }
        }
    }

    // 기본 User Agent를 설정한다.
    public void setDefaultUserAgent(String name)
    {
        // Each call appends a space and the key to the current user agent string, so calling it
        // twice appends the key twice.
        String clientkey = InAppWebViewSettings.getNaverUserAgentKey(getContext(), name, false, null);
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + clientkey);
    }

    // 멀티 윈도우를 허용할 것인가?
    public void setOpenMultipleWindows(boolean multiWindows, boolean jsMultiWindows)
    {
        // With both set to false, as setDefaultWebSettings does, neither a link nor a script can
        // ask for a new window.
        WebSettings settings = getSettings();
        settings.setSupportMultipleWindows(multiWindows);
        settings.setJavaScriptCanOpenWindowsAutomatically(jsMultiWindows);
    }

    /**
     * Injecting adds an HtmlLog object to pages under the name HTMLOUT. Turning it off removes the
     * interface only if one was added. In both cases the flag is written into the web view client,
     * so a client must already be set or the cast dereferences null. The useJsChain argument is
     * not read.
     */
    public void setPageSourceDebug(boolean inject, boolean useJsChain)
    {
        if (inject)
        {
            mHtmlLog = new HtmlLog();
            addJavascriptInterface(mHtmlLog, "HTMLOUT");
        }
        else
        {
            if (mHtmlLog != null)
            {
                removeJavascriptInterface("HTMLOUT");
                mHtmlLog = null;
            }
        }

        ((InAppBaseWebViewClient) mWebViewClient).mDebugScript = inject;
    }

    public String getPageSource()
    {
        // Returns null unless page source debugging was turned on through setPageSourceDebug.
        return mHtmlLog != null ? mHtmlLog.getPageSource() : null;
    }

    /**
     * Empties the current document by loading a javascript: URL that clears the html element. It
     * calls super.loadUrl directly, so the URL is not logged and the destroyed check in loadUrl is
     * not repeated. Exceptions are ignored.
     */
    public void clearPage()
    {
        if (bIsDestroyed) return;

        try
        {
            String clearString = "javascript:document.getElementsByTagName('html')[0].innerHTML = '';";
            super.loadUrl(clearString);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The filter changes the requested coordinates before the WebView sees them. This also applies
     * to goTop, so a filter can move the target of goTop away from (0, 0).
     */
    public void scrollTo(int x, int y)
    {
        if (bIsDestroyed)
            return;

        if (mScrollFilter != null)
        {
            x = mScrollFilter.filterX(x);
            y = mScrollFilter.filterY(y);
        }
        super.scrollTo(x, y);
    }

    public void setScrollFilter(InAppBaseWebViewScrollFilter filter)
    {
        mScrollFilter = filter;
    }

    // 현재 캐쉬 사이즈 조회
    public static long getFileCacheSize(Context context)
    {
        // Sums the sizes of the entries directly inside the app cache's webviewCache folder,
        // without looking into subfolders. A missing folder makes listFiles return null and the
        // result 0.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "webviewCache");
        long totalSize = 0;

        if (cacheDir != null)
        {
            File[] files = cacheDir.listFiles();
            if (files != null)
            {
                for (File file : files)
                {
                    totalSize += file.length();
                }
            }
        }
        return totalSize;
    }

    /**
     * Called from init. The database and app cache paths are built from the package name under
     * /data/data. The app cache is limited to 8 MB (1024 * 1024 * 8) and is turned off when
     * SystemInfo reports no web cache support. The Lollipop block sets mixed content mode, allows
     * third-party cookies for this view and enables whole-document drawing.
     */
    public void setDefaultWebSettings()
    {
        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);

        // SUPPORT ZOOM
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        if (SystemInfo.canPinchZoomOnlyInWebView())
            settings.setDisplayZoomControls(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);

        // HTML Charset
        settings.setDefaultTextEncodingName("EUC-KR");

        // plugin enabled
        if (SystemInfo.isPluginSupported())
            settings.setPluginState(WebSettings.PluginState.ON);

        // need initial focus
        settings.setNeedInitialFocus(false);

        // set DOM Storage
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

        // set Geolocation enable true
        settings.setGeolocationEnabled(true);

        // set Render priority high
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // set Web Database enable true
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath("/data/data/" + getContext().getPackageName() + "/database");

        // WebCache Setting
        if (SystemInfo.isSupportWebCache())
        {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setAppCacheMaxSize(1024 * 1024 * 8);
            settings.setAppCachePath("/data/data/" + getContext().getPackageName() + "/cache");
            settings.setAppCacheEnabled(true);
        }
        else
        {
            settings.setAppCacheEnabled(false);
        }

        // set Scroll bar overlay setting
        setVerticalScrollbarOverlay(true);
        setHorizontalScrollbarOverlay(true);

        // set MediaPlaybackRequiresUserGesture if AutoPlay is not default.
        if (!SystemInfo.isAutoPlayDefault())
            settings.setMediaPlaybackRequiresUserGesture(false);

        setOpenMultipleWindows(false, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            //WebView Mixed content
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            //LOLLIPOP부터 cross frame cookie를 허용하지 않기때문에 예외처리 필요.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

            enableSlowWholeDocumentDraw();
        }

        // Computed last, from the user agent the platform reports at this point.
        // setDefaultUserAgent appends to the string only later.
        mCustomJSAlert = hasJSAlertBug();
    }

    /**
     * Calls the hidden static CacheManager.setCacheDisabled through reflection, passing the
     * opposite of the argument. For example, setFileCacheEnabled(true) calls
     * setCacheDisabled(false). Returns false and logs if the class or method is not available.
     */
    protected boolean setFileCacheEnabled(boolean disabled)
    {
        try
        {
            Class<?> cacheManager = Class.forName("android.webkit.CacheManager");
            Method m = cacheManager.getDeclaredMethod("setCacheDisabled", boolean.class);
            m.setAccessible(true);

            m.invoke(null, !disabled);
            return true;
        }
        catch (Throwable t)
        {
            Logger.e("NaverSearch", "Cache Reflection failed", t);
            return false;
        }
    }

    /**
     * True only when the text starts with the exact lowercase prefix "javascript:". Null or empty
     * text gives false.
     */
    private boolean isJSCommand(String inputUrl)
    {
        if (TextUtils.isEmpty(inputUrl))
            return false;

        if (TextUtils.indexOf(inputUrl, "javascript:") == 0)
            return true;

        return false;
    }

    /**
     * Writes the URL into the static WebEngineDataManager.mUrlLog, marked [CLK] for clicks or
     * [LOD] for loads, and replaces the previous value. javascript: URLs are skipped. An empty URL
     * is still written, and a null one is written as the text null.
     */
    protected void logUrl(String url, boolean clickSource)
    {
        if (TextUtils.isEmpty(url) == false) {
            if (isJSCommand(url)) {
                return;
            }
        }
        if (clickSource)
        {
            WebEngineDataManager.mUrlLog = " " + url + "[CLK]";
        }
        else
        {
            WebEngineDataManager.mUrlLog = " " + url + "[LOD]";
        }
    }

    /**
     * Logs the URL as a load before passing it on. After destroy, neither step happens.
     */
    @Override
    public void loadUrl(String url)
    {
        if (bIsDestroyed) return;

        logUrl(url, false);
        super.loadUrl(url);
    }

    /**
     * Unlike the single-argument overload, this one does not log the URL.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders)
    {
        if (bIsDestroyed) return;

        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * The default touch listener only requests focus. The toolbar listener set through
     * setToolbarOnTouchListener is stored separately and is called from onTouchEvent.
     */
    public void setDefaultListeners()
    {
        setOnTouchListener(mDefaultOnTouchListener);
    }

    /**
     * Like the setters below, this does nothing when the matching client has not been set yet, so
     * call it after setWebViewClient. The listener is stored in the client, not in this view.
     */
    public void setOnUrlControlLister(OnFormSubmssionListener l)
    {
        if(mWebViewClient != null)
            ((InAppBaseWebViewClient)mWebViewClient).mUrlControlListener = l;
    }

    public void setOnPageLoadingListener(OnPageLoadingListener l)
    {
        if(mWebViewClient != null)
            ((InAppBaseWebViewClient)mWebViewClient).mPageLoadingListener = l;
    }

    /**
     * Needs setWebChromeClient to have been called first, otherwise the listener is dropped.
     */
    public void setOnProgressChangedListener(OnProgessChangedListener l)
    {
        if(mWebChromeClient != null)
            ((InAppWebChromeClient)mWebChromeClient).mProgessChangedListener = l;
    }

    public void setOnNaverLoginRequestHandler(OnNaverLoginRequestHandler clientHandler)
    {
        if(mWebViewClient != null)
            ((InAppBaseWebViewClient)mWebViewClient).mLoginRequestHandler = clientHandler;
    }

    public void setOnHttpAuthRequestListener(OnHttpAuthRequestListener l)
    {
        if(mWebViewClient != null)
            ((InAppBaseWebViewClient)mWebViewClient).mHttpAuthRequestListener = l;
    }

    public void setOnReceivedPageInfoListener(OnReceivedPageInfoListener l)
    {
        if(mWebChromeClient != null)
            ((InAppWebChromeClient)mWebChromeClient).mReceivedPageInfoListener = l;
    }

    public void setOnVisitedHistoryListener(OnVisitedHistoryListener l)
    {
        if(mWebViewClient != null)
            ((InAppBaseWebViewClient)mWebViewClient).mVisitedHistoryListener = l;
    }

    public void setOnVideoCustomViewListener(OnVideoCustomViewListener l)
    {
        if(mWebChromeClient != null)
            ((InAppWebChromeClient)mWebChromeClient).mVideoCustomViewListener = l;
    }

    public void setOnGeoLocationAgreementListener(OnGeoLocationAgreementListener l)
    {
        if(mWebChromeClient != null)
            ((InAppWebChromeClient)mWebChromeClient).mGeoLocationAgreementListener = l;
    }

    public void setOnPopupWindowListener(OnPopUpWindowListener l)
    {
        if(mWebChromeClient != null)
            ((InAppWebChromeClient)mWebChromeClient).mPopUpWindowListener = l;
    }

    public void setOnScriptWindowListener(OnScriptWindowListener l)
    {
        if(mWebChromeClient != null)
            ((InAppWebChromeClient)mWebChromeClient).mScriptWindowListener = l;
    }

    /**
     * Replaces any earlier toolbar listener. It is called from onTouchEvent and does not replace
     * the default listener set with setOnTouchListener.
     */
    public void setToolbarOnTouchListener(OnTouchListener listener)
    {
        this.mTouchListener = listener;
    }

    /**
     * Goes through the overridden computeVerticalScrollOffset, so each trigger query also notifies
     * the scroll listeners.
     */
    @Override
    public int computeVerticalScrollOffsetFromTrigger()
    {
        return computeVerticalScrollOffset();
    }

    /**
     * After destroy, the event is reported as handled without being processed. The toolbar
     * listener's return value is ignored, so the WebView always gets the event as well.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (bIsDestroyed) return true;

        if (mTouchListener != null)
        {
            mTouchListener.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    protected View.OnTouchListener mTouchListener = null;
    /**
     * Returns false so that the touch is not consumed and scrolling and clicks still reach the
     * WebView. It only requests focus on ACTION_DOWN when the view does not already have it.
     */
    protected final View.OnTouchListener mDefaultOnTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if (!v.hasFocus())
                        v.requestFocus();
                    break;
            }
            return false;
        }
    };

    /**
     * Tries the selectText method through reflection first, then emulateShiftHeld. When neither
     * exists, it sends a left-Shift key-down event to this view.
     */
    public void selectAndCopyText()
    {
        try
        {
            Method m = WebView.class.getMethod("selectText");
            m.invoke(this);
        }
        catch (Exception e)
        {
            try
            {
                Method m = WebView.class.getMethod("emulateShiftHeld", (Class[]) null);
                m.invoke(this, (Object[]) null);
            }
            catch (Exception ee)
            {
                // 지원하지 않으면 Shift 키 이벤트를 직접 발생시킨다.
                KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                shiftPressEvent.dispatch(this);
            }
        }
    }

    /**
     * Returns 0 after destroy. After searching, it tries the hidden setFindIsUp(true) through
     * reflection and ignores any failure, so the match count is returned either way.
     */
    @Override
    public int findAll(String find)
    {
        if (bIsDestroyed)
            return 0;

        int numberOfMatches = super.findAll(find);
        try
        {
            Method m = WebView.class
                    .getMethod("setFindIsUp", new Class[]{Boolean.TYPE});
            m.invoke(this, true);
        }
        catch (Exception e)
        {
        }
        return numberOfMatches;
    }

    /**
     * Stops loading and drops animations, disappearing children and the drawing cache before
     * asking the runtime to run garbage collection.
     */
    protected void compactMemory()
    {
        stopLoading();
        clearAnimation();
        clearDisappearingChildren();
        destroyDrawingCache();

        System.gc();
    }

    /**
     * The flag is set first so that callbacks arriving during teardown find the view already
     * destroyed. JavaScript is turned off and each client gets finish() and is detached before
     * super.destroy(). Because of the guard, a second call does not lower mRefCount again.
     */
    public void destroy()
    {
        if (!bIsDestroyed)
        {
            bIsDestroyed = true;

            getSettings().setJavaScriptEnabled(false);

            if (mWebViewClient != null)
            {
                ((InAppBaseWebViewClient) mWebViewClient).finish();
                super.setWebViewClient(null);
                mWebViewClient = null;
            }
            if (mWebChromeClient != null)
            {
                ((InAppWebChromeClient) mWebChromeClient).finish();
                mWebChromeClient = null;
                super.setWebChromeClient(null);
            }

            super.destroy();
            mRefCount--;
        }
    }

    public void goTop()
    {
        scrollTo(0, 0);
    }

    /**
     * Skips all drawing after destroy. Otherwise the draw filter runs after the page so it paints
     * over it.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (bIsDestroyed)
        {
            return;
        }

        super.onDraw(canvas);

        if (mDrawFilter != null)
        {
            mDrawFilter.onAfterDraw(canvas);
        }
    }

    public void setDrawFilter(InAppBaseWebViewDrawFilter filter)
    {
        mDrawFilter = filter;
    }

    /**
     * After destroy, both click methods report the click as handled without passing it on.
     */
    @Override
    public boolean performClick()
    {
        if (bIsDestroyed)
            return true;

        return super.performClick();
    }

    @Override
    public boolean performLongClick()
    {
        if (bIsDestroyed)
            return true;

        return super.performLongClick();
    }

    /**
     * The three navigation overrides ignore calls after destroy.
     */
    @Override
    public void goForward()
    {
        if (bIsDestroyed)
            return;

        super.goForward();
    }

    @Override
    public void goBack()
    {
        if (bIsDestroyed)
            return;

        super.goBack();
    }

    @Override
    public void goBackOrForward(int steps)
    {
        if (bIsDestroyed)
            return;

        super.goBackOrForward(steps);
    }

    @Override
    public void setScrollChangeListener(OnWebViewScrollChangedListener l)
    {
        mScrollChagnedListener = l;
    }

    /**
     * Each time the offset is computed, the single listener and then each listed listener get it
     * through scrollcomputed. After destroy, it returns 0 without notifying anyone.
     */
    @Override
    public int computeVerticalScrollOffset()
    {
        if (bIsDestroyed)
            return 0;

        int offset = super.computeVerticalScrollOffset();

        if (mScrollChagnedListener != null)
        {
            mScrollChagnedListener.scrollcomputed(offset);
        }

        if(mScrollChagnedListeners.size() > 0)
        {
            for(OnWebViewScrollChangedListener l : mScrollChagnedListeners)
            {
                l.scrollcomputed(offset);
            }
        }

        return offset;
    }

    /**
     * The scroll range minus the measured height. For example, 3000 - 800 = 2200. The result can
     * be negative when the content is shorter than the view.
     */
    @Override
    public int getMaxScroll()
    {
        return super.computeVerticalScrollRange() - getMeasuredHeight();
    }

    /**
     * Listeners receive the raw positions. Only the values passed on to super go through the
     * scroll filter.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        if (bIsDestroyed)
            return;

        if (mScrollChagnedListener != null)
        {
            mScrollChagnedListener.onScrollChanged(this, l, t, oldl, oldt);
        }

        if(mScrollChagnedListeners.size() > 0)
        {
            for(OnWebViewScrollChangedListener item : mScrollChagnedListeners)
            {
                item.onScrollChanged(this, l, t, oldl, oldt);
            }
        }

        if (mScrollFilter != null)
        {
            l = mScrollFilter.filterX(l);
            t = mScrollFilter.filterY(t);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Notifies the single listener, then the list, before letting the WebView handle the
     * over-scroll.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        if (bIsDestroyed)
            return;

        if (mScrollChagnedListener != null)
        {
            mScrollChagnedListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        if(mScrollChagnedListeners.size() > 0)
        {
            for(OnWebViewScrollChangedListener item : mScrollChagnedListeners)
            {
                item.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Listeners hear about the new size before the WebView lays out for it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh)
    {
        if (bIsDestroyed)
            return;

        if (mScrollChagnedListener != null)
        {
            mScrollChagnedListener.onSizeChanged(this, w, h, ow, oh);
        }

        if(mScrollChagnedListeners.size() > 0)
        {
            for(OnWebViewScrollChangedListener item : mScrollChagnedListeners)
            {
                item.onSizeChanged(this, w, h, ow, oh);
            }
        }

        super.onSizeChanged(w, h, ow, oh);
    }

    /**
     * Returns 0 when there is no title bar or it is hidden. Otherwise it returns the bar's current
     * height, which is 0 until the bar has been laid out.
     */
    @Override
    public int getTitleHeight()
    {
        return (mTitleBar != null && mIsTitleBarVisible) ? mTitleBar.getHeight() : 0;
    }

    /**
     * The callbacks below are empty on purpose, and the visible height is always reported as 0.
     */
    @Override
    public int getVisibleTitleHeight()
    {
        return 0;
    }

    @Override
    public void onSetEmbeddedTitleBar(View view)
    {

    }

    @Override
    public void naverWebViewTitleBarHidden(View titleBar)
    {

    }


    /**
     * Ignores null and the bar already set. It embeds the bar through reflection where the
     * platform allows this, and otherwise adds it as a child view. The field changes only when
     * that step succeeds, so after a failure the previous bar stays.
     */
    public void setTitleBar(View titleBar)
    {
        if ((titleBar == null) || (mTitleBar == titleBar))
            return;

        try
        {
            if (SystemInfo.isWebViewTitleBarEmbeddedable())
            {
                Method m = WebView.class.getMethod("setEmbeddedTitleBar", View.class);
                m.invoke(this, titleBar);
            }
            else
            {
                addView(titleBar);
            }
            mTitleBar = titleBar;
            mIsTitleBarVisible = true;
        }
        catch (Exception e)
        {
            Logger.write(e);
        }
    }

    /**
     * On embedding platforms, hiding swaps the empty placeholder in for the real bar. Otherwise it
     * toggles the bar's visibility. The visible flag changes only when that step succeeds.
     */
    public void showTitleBar(boolean visible)
    {
        if (mTitleBar == null)
            return;

        try
        {
            if (SystemInfo.isWebViewTitleBarEmbeddedable())
            {
                Method m = WebView.class.getMethod("setEmbeddedTitleBar", View.class);
                m.invoke(this, visible ? mTitleBar : mEmptyTitleBar);
            }
            else
            {
                mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            mIsTitleBarVisible = visible;
        }
        catch (Exception e)
        {
            Logger.write(e);
        }
    }


    public void setManualFocusEnabled(boolean enabled)
    {

    }

    /**
     * Passes the request to the chrome client, if one is set.
     */
    @Override
    public void onHideCustomView()
    {
        if (mWebChromeClient != null)
            ((InAppWebChromeClient) mWebChromeClient).onHideCustomView();
    }

    public void clearData(int dataId)
    {
        WebViewDatabase.getInstance(this.getContext());
    }

    private String tag = null;

    public void setWebViewTag(String tag)
    {
        this.tag = tag;
    }

    public String getWebViewTag()
    {
        return this.tag;
    }

    /**
     * Sets text zoom to 120 percent when the condition is true and 100 percent when it is false.
     * Does nothing on platforms that SystemInfo marks as lacking text zoom support.
     */
    public void setTextZoom(boolean isModeCondition)
    {
        if (SystemInfo.isSupportedTextZoom() == true)
        {
            if (isModeCondition == true)
            {
                getSettings().setTextZoom(120);
            }
            else
            {
                getSettings().setTextZoom(100);
            }
        }
    }

    @Override
    public void setOnRendererCrashListener(OnRendererCrashListener listener)
    {

    }

    /**
     * The argument must be an InAppBaseWebViewClient or the cast throws ClassCastException. The
     * listener setters rely on this field being set first.
     */
    @Override
    public void setWebViewClient(com.nhn.webkit.WebViewClient webviewclient)
    {
        mWebViewClient = (InAppBaseWebViewClient) webviewclient;
        super.setWebViewClient(mWebViewClient);
    }

    /**
     * The argument must be an InAppWebChromeClient, for the same reason.
     */
    @Override
    public void setWebChromeClient(com.nhn.webkit.WebChromeClient webviewclient)
    {
        mWebChromeClient = (InAppWebChromeClient) webviewclient;
        super.setWebChromeClient((WebChromeClient) webviewclient);
    }

    @Override
    public boolean isFromAddView()
    {
        return bIsFromAddView;
    }

    @Override
    public void setFromAddView(boolean bFromAddView)
    {
        bIsFromAddView = bFromAddView;
    }

    @Override
    public void attachView()
    {

    }

    @Override
    public void detachView()
    {

    }

    @Override
    public View getThis()
    {
        return this;
    }

    /**
     * The three state methods wrap the platform's back-forward list in the library's list type.
     */
    @Override
    public WebBackForwardList copyBackForwardListEx()
    {
        return new InAppWebViewCompat.WebBackForwardListEx(copyBackForwardList());
    }

    @Override
    public WebBackForwardList restoreStateEx(Bundle inState)
    {
        return new InAppWebViewCompat.WebBackForwardListEx(restoreState(inState));
    }

    @Override
    public WebBackForwardList saveStateEx(Bundle outState)
    {
        return new InAppWebViewCompat.WebBackForwardListEx(saveState(outState));
    }


    /**
     * Expects resultMsg.obj to hold a WebViewTransport. The brief id goes into the plain tag and
     * the value goes into the keyed tag. View.setTag(int, Object) throws IllegalArgumentException
     * unless the key is an application resource id. Handing this view to the transport makes it
     * the window that was asked for. A null transport leaves the view unchanged.
     */
    @Override
    public void setChildWebViewInfo(Message resultMsg, int briefWebViewId, int key, String value)
    {
        WebView.WebViewTransport webViewTransport = (WebViewTransport) resultMsg.obj;

        //child web view에 값을 함께 넘겨주자.
        //multiwindow에서 parent에 대한 정보가 필요함.
        if (webViewTransport != null)
        {
            //Tag를 (int)으로 써 주어야 한다.
            setTag(briefWebViewId);
            setTag(key, value);

            //setWebView를 해주어야 한다.
            webViewTransport.setWebView(this);
        }
    }

    @Override
    public com.nhn.webkit.WebView.HitTestResult getHitTestResultEx()
    {
        return new HitTestResultEx(super.getHitTestResult());
    }

    /**
     * Adapts the platform hit-test result. A null result gives an empty extra and type -1.
     */
    class HitTestResultEx implements com.nhn.webkit.WebView.HitTestResult
    {
        WebView.HitTestResult result;

        public HitTestResultEx(WebView.HitTestResult hitTestResult)
        {
            result = hitTestResult;
        }

        @Override
        public String getExtra()
        {
            if (result == null)
                return "";
            return result.getExtra();
        }

        @Override
        public int getType()
        {
            if (result == null)
                return -1;
            return result.getType();
        }
    }

    /**
     * Builds a new wrapper on each call instead of returning mSettings.
     */
    @Override
    public com.nhn.webkit.WebSettings getSettingsEx()
    {
        return new InAppWebViewSettings(getSettings());
    }

    /**
     * Wraps the library listener so the platform can call it.
     */
    @Override
    public void setDownloadListener(com.nhn.webkit.DownloadListener downloadListener)
    {
        super.setDownloadListener(new InAppWebViewCompat.DownloadListenerEx(downloadListener));
    }

    @Override
    public void captureScreen(ScreenCaptureListener listener)
    {

    }

    /**
     * Assumes the parent is a ViewGroup. Does nothing when the view has no parent.
     */
    @Override
    public void removeFromParent()
    {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
        {
            parent.removeView(this);
        }
    }

    @Override
    public int getNativeScrollX()
    {
        return getScrollX();
    }

    @Override
    public int getNativeScrollY()
    {
        return getScrollY();
    }

    /**
     * Reports the vertical scroll range, which is what getMaxScroll starts from.
     */
    @Override
    public int getContentHeight()
    {
        return computeVerticalScrollRange();
    }

    /**
     * Adds to the list without checking for duplicates. Remove takes out only the first matching
     * entry.
     */
    @Override
    public void addScrollChangeListener(OnWebViewScrollChangedListener l)
    {
        mScrollChagnedListeners.add(l);
    }

    @Override
    public void removeScrollChangeListener(OnWebViewScrollChangedListener l)
    {
        mScrollChagnedListeners.remove(l);
    }

    @Override
    public boolean isCustomJSAlert()
    {
        return mCustomJSAlert;
    }

}
