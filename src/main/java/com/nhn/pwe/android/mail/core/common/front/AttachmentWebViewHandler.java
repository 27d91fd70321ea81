/*
 * Configures a WebView for attachments and loads either an image page or a document viewer page
 * into it. initWebView must run first. It stores the context and listener, installs the page
 * client, the chrome client and a JavaScript bridge, and sets the zoom, cache and user-agent
 * options. The load methods build the content and reset a shared success flag. WebView callbacks
 * and page-script calls then report start, finish, failure and close to the listener. While the
 * flag is cleared by a failure, start and finish reports are held back, so a failure state is not
 * overwritten.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

public class AttachmentWebViewHandler {

    private JavaScriptCallbackInterface javascriptInterface;
    private Context context;
    private String requestUrl;

    private AttachWebViewListener attachWebViewListener;

    /**
     * isInited prevents the setup from being repeated. isSuccess is cleared when the requested
     * page or the page script reports a failure, and initWebView and each load method set it back
     * to true.
     */
    private boolean isInited = false;
    private boolean isSuccess = true;

    /**
     * These are host prefixes that loadDocumentWebView puts in front of the viewer host.
     */
    public enum DocumentServerType {
        REAL(""),
        STAGING("st-"),
        ALPHA("qa-");

        private String hostPrefix;

        DocumentServerType(final String hostPrefix) {
            this.hostPrefix = hostPrefix;
        }

        public String getHostPrefix() {
            return hostPrefix;
        }
    }

    public AttachmentWebViewHandler() {
    }

    /**
     * Must run before either load method, because it stores the context that getDefaultHtml and
     * getDisplayRatio use and the listener that every callback calls.
     */
    public void initWebView(Context context, WebView webView, AttachWebViewListener attachWebViewListener) {

        this.context = context;

        // 스크롤바
        webView.setVerticalScrollBarEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // 터치이벤트
        webView.setFocusable(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Together with the wide viewport and overview mode set below, the smallest initial scale
        // makes the page open fully zoomed out rather than at 100 percent.
        webView.setInitialScale(1);

        webView.requestFocus();
        webView.setFocusableInTouchMode(true);

        javascriptInterface = new JavaScriptCallbackInterface();
        // Page scripts reach JavaScriptCallbackInterface under this name. Its methods run on a
        // WebView background thread, not on the UI thread.
        webView.addJavascriptInterface(javascriptInterface, "AttachmentWebViewCallBackFunction");
        webView.setWebViewClient(new AttachWebViewClient());
        webView.setWebChromeClient(new AttachChromeClient());

        final WebSettings webSettings = webView.getSettings();
        // With no cache, every open fetches the attachment again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 줌
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setDatabaseEnabled(false);

        webSettings.setLoadWithOverviewMode(true);

        // 뷰 관련
        webSettings.setUseWideViewPort(true);

        final String defaultAgent = ContextProvider.getConfiguration().getDefaultAgent();
        // The user agent is the configured default plus a device-class suffix taken from the
        // screen's resources.
        final String userAgent = UIUtils.isTablet(context.getResources())
            ? defaultAgent + " (Tablet)" : defaultAgent + " (SmartPhone)";
        webSettings.setUserAgentString(userAgent);

        this.attachWebViewListener = attachWebViewListener;
        isInited = true;
        isSuccess = true;

        // A touch down or up gives the WebView focus if it lacks it. Returning false leaves the
        // event to the WebView's own scrolling and zoom.
        webView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_DOWN:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Fills the asset template: *imageUrl* gets the download URL and *padding* gets the ratio from
     * getDisplayRatio. Using the mail base URL as the base lets the page's relative references
     * resolve against it. requestUrl is not changed here.
     */
    public void loadImageWebView(WebView webView, final String imageUrl) {
        String displayRatio = String.valueOf(getDisplayRatio());

        String html = getDefaultHtml();

        html = html.replace("*imageUrl*", imageUrl);
        html = html.replace("*padding*", displayRatio);

        webView.setVisibility(View.VISIBLE);

        webView.loadDataWithBaseURL(ContextProvider.getApplication().getConfiguration().getMailBaseUrl(),
            html, "text/html", "utf-8", null);
        isSuccess = true;
    }

    private static final String documentServerUrl = "viewer.%s.%s/viewer.nhn";

    /**
     * Builds the viewer URL and loads it. requestUrl is set to that URL so that onReceivedError
     * can tell a failure of this page apart from failures of its sub-resources.
     */
    public void loadDocumentWebView(WebView webView, final String imageUrl) {
        final String realUrl;
        final String serverPrefix;

        // With the literals as written, neither comparison holds, so the REAL prefix is chosen.
        if (StringUtils.equals("release", "staging")) {
            serverPrefix = DocumentServerType.STAGING.getHostPrefix();
        } else if (StringUtils.equals("release", "debug")) {
            serverPrefix = DocumentServerType.ALPHA.getHostPrefix();
        } else {
            serverPrefix = DocumentServerType.REAL.getHostPrefix();
        }

        try {
            final StringBuilder urlBuilder = new StringBuilder();
            // The host is documentServerUrl filled with "drive" for works apps (otherwise
            // "office") and the mail domain, with serverPrefix placed in front. The download URL
            // is URL-encoded so that its own ? and & stay inside the url parameter.
            urlBuilder.append(String.format("https://%s%s?sourceId=mail&url=%s&language=%s&last=close&save=false",
                serverPrefix,
                String.format(documentServerUrl, ContextProvider.getApplication()
                    .getConfiguration().getAppType().isWorks() ? "drive" : "office",
                    ContextProvider.getApplication().getConfiguration().getMailDomain()),
                URLEncoder.encode(imageUrl, "UTF-8"),
                Utils.getDevciceLaguage()));

            realUrl = urlBuilder.toString();
            requestUrl = realUrl;

            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(realUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        isSuccess = true;
    }

    /**
     * Reads the template from assets line by line and adds a newline after each line. On an
     * IOException the error is logged and whatever was read so far is returned, which may be
     * nothing.
     */
    private String getDefaultHtml() {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("html/attachWebview.html"),
                "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
            reader.close();
        } catch (IOException e) {
            Log.e("JavaScriptInterface", "getDefaultHtml fail!");
        }

        return buffer.toString();
    }

    /**
     * Returns the short side as a whole percentage of the long side, in either orientation. The
     * int division happens before the float conversion, so 1080 by 1920 gives 108000 / 1920 = 56,
     * not 56.25.
     */
    private float getDisplayRatio() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((FragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        // for portrait
        if (widthPixels < heightPixels) {
            int temp = widthPixels;
            widthPixels = heightPixels;
            heightPixels = temp;
        }

        float percent = heightPixels * 100 / widthPixels;

        return percent;
    }

    /**
     * 첨부 웹뷰 클라이언트 class
     * 
     * 페이지 시작, 페이지 종료
     */
    public class AttachWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");

            // Start and finish are reported only while no failure has been recorded for the
            // current load.
            if (isSuccess) {
                attachWebViewListener.onImageLoadingStart();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished");

            if (isSuccess) {
                attachWebViewListener.onimageLoadingFinished();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("WebView", "onReceivedError");

            // Only a failure of the requested viewer URL hides the WebView and holds back later
            // start and finish reports. Every error, including a sub-resource one, still reaches
            // the listener.
            if (StringUtils.equals(requestUrl, failingUrl)) {
                view.setVisibility(View.INVISIBLE);
                isSuccess = false;
            }
            attachWebViewListener.onReceiveError(failingUrl);
        }

    }

    /**
     * 첨부 크롬 클라이언트 class
     * 
     * 자바스크립트로 닫기 버튼을 클릭한 경우(window.close())
     */
    public class AttachChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            Log.d("WebView", "onCloseWindow");
            super.onCloseWindow(window);

            // A page that calls window.close() ends up here. AttachmentViewDialog answers this by
            // dismissing itself.
            attachWebViewListener.onClose();
        }
    }

    public class JavaScriptCallbackInterface {

        /**
         * Page script calls this once the image is shown. It notifies the listener even when
         * isSuccess is false.
         */
        @JavascriptInterface
        public void imageLoadingFinished() {
            Log.d("WebView", "imageLoadingFinished");
            attachWebViewListener.onimageLoadingFinished();
        }

        @JavascriptInterface
        public void imageLoadingFailed(String failingUrl) {
            Log.d("WebView", "imageLoadingFailed");

            // The flag is cleared before notifying, so a following onPageFinished does not switch
            // away from the failure state.
            isSuccess = false;
            attachWebViewListener.onimageLoadingFailed(failingUrl);
        }
    }

    /**
     * Calls arrive from the UI thread for client callbacks and from a WebView background thread
     * for the JavaScript bridge methods.
     */
    public interface AttachWebViewListener {

        void onImageLoadingStart();

        void onimageLoadingFinished();

        void onimageLoadingFailed(String failingUrl);

        void onReceiveError(String failingUrl);

        void onClose();
    }
}
