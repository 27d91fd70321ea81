/*
 * Bridges Android's WebChromeClient callbacks to the app's own listener interfaces, casting each
 * framework WebView to com.nhn.webkit.WebView before passing it on. For most callbacks a listener
 * that has been set gets the call first; with none set, the code falls back to the framework
 * default, or for JavaScript dialogs builds its own AlertDialog when the WebView reports
 * isCustomJSAlert. File chooser requests go through mFileChooseListener, which initChooseListener
 * wires to an InAppFileUploader whose results activityResult must later feed back. A geolocation
 * prompt's origin and callback are kept in fields so invokeGeoCallBack can answer it afterwards.
 */
package com.nhn.android.inappwebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.inappwebview.listeners.OnGeoLocationAgreementListener;
import com.nhn.android.inappwebview.listeners.OnPopUpWindowListener;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.inappwebview.listeners.OnReceivedPageInfoListener;
import com.nhn.android.inappwebview.listeners.OnScriptWindowListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.inappwebview.plugins.InAppFileUploader;
import com.nhn.android.inappwebview.ui.DefaultWebVideoView;
import com.nhn.android.inappwebview.ui.DevicePermissionDialog;
import com.nhn.android.inappwebview.ui.DialogManager;
import com.nhn.android.log.Logger;
import com.nhn.android.searchserviceapi.R;
import com.nhn.android.system.RuntimePermissions;
import com.nhn.android.system.SystemInfo;

import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("NewApi")
public class InAppWebChromeClient extends WebChromeClient implements com.nhn.webkit.WebChromeClient {
    static final String TAG = "InAppWebChromeClient";
    /**
     * Public listener fields, null until the host assigns them; for each callback below, a null
     * listener means the default path runs instead, as each method shows.
     */
    public OnProgessChangedListener mProgessChangedListener = null;
    public OnGeoLocationAgreementListener mGeoLocationAgreementListener = null;
    public OnReceivedPageInfoListener mReceivedPageInfoListener = null;
    public OnVideoCustomViewListener mVideoCustomViewListener = null;
    public OnScriptWindowListener mScriptWindowListener = null;
    public OnPopUpWindowListener mPopUpWindowListener = null;
    /**
     * Origin and callback of the latest geolocation prompt, overwritten by each new prompt and
     * read by invokeGeoCallBack.
     */
    public GeolocationPermissions.Callback mCallback;
    public Context mContext = null;
    public DialogManager mDialogManager = null;
    public String mOrigin;
    private View mCustomView = null;

    /**
     * Set either through setFileChooseListener or by initChooseListener, the later call winning;
     * while null, every chooser entry point does nothing and onShowFileChooser returns false.
     */
    InAppFileUploader.FileChooserListener mFileChooseListener;

    /**
     * Created in onShowCustomView only when no custom video listener is set and the view is a
     * ViewGroup; onHideCustomView uses it later and never clears it.
     */
    public OnVideoCustomViewListener mDefaultVideoViewListener = null;

    /**
     * Holds the dialog of the most recent permission request; each request replaces it.
     */
    DevicePermissionDialog mPermDialog = null;

    /**
     * Created by initChooseListener; until then activityResult ignores results.
     */
    InAppFileUploader mFileUploader = null;

    com.nhn.webkit.WebChromeClient.CustomViewCallback mCustomVallCallback;

    /**
     * The context is cast to Activity in the geolocation and permission-request paths, so it must
     * be an Activity for those to work.
     */
    public InAppWebChromeClient(Context context) {
        mContext = context;
    }

    public void setFileChooseListener(InAppFileUploader.FileChooserListener listener){
        this.mFileChooseListener = listener;
    }

    // 파일 선택 하기.
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // Oldest chooser signature: accept type and capture go to the listener as null so it
        // always sees the same three-argument call; nothing happens without a listener.
        if(mFileChooseListener != null){
            mFileChooseListener.uploadFile(uploadMsg,null, null);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        // Same as above with an accept type but no capture value.
        if(mFileChooseListener != null){
            mFileChooseListener.uploadFile(uploadFile,acceptType, null);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // Full signature; all three values reach the listener unchanged.
        if(mFileChooseListener != null){
            mFileChooseListener.uploadFile(uploadFile,acceptType, capture);
        }
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){
        // Returns the listener's answer, or false without a listener, so WebView treats the
        // chooser as handled here only when the listener takes it.
        if(mFileChooseListener != null){
            // The framework params are wrapped in com.nhn.webkit.FileChooserParams so the listener
            // only deals with the library's own types.
            return mFileChooseListener.onShowFileChooser((com.nhn.webkit.WebView) webView, filePathCallback, new com.nhn.webkit.FileChooserParams(fileChooserParams));
        }
        return false;

    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.e("InappWebView", "Log : " + consoleMessage.message()
                + "line :" + consoleMessage.lineNumber() + "SourceID : "
                + consoleMessage.sourceId());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Older signature; logs in the same format and returns nothing.
        Logger.e("InappWebView", "Log : " + message
                + "line :" + lineNumber + "SourceID : "
                + sourceID);
    }

    @Override
    public void onProgressChanged(android.webkit.WebView webView, int newProgress) {
        // The listener is told first, and super runs in every case afterwards.
        if (mProgessChangedListener != null) {
            mProgessChangedListener.onProgressChanged((com.nhn.webkit.WebView) webView, newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedIcon(android.webkit.WebView webView, Bitmap icon) {
        // This and the next two page-info callbacks forward to mReceivedPageInfoListener when set
        // and always call super afterwards.
        if (mReceivedPageInfoListener != null) {
            mReceivedPageInfoListener.onReceivedIcon((com.nhn.webkit.WebView) webView, icon);
        }
        super.onReceivedIcon(webView, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(android.webkit.WebView webView, String url, boolean precomposed) {
        if (mReceivedPageInfoListener != null) {
            mReceivedPageInfoListener.onReceivedTouchIconUrl((com.nhn.webkit.WebView) webView, url, precomposed);
        }
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView webView, String title) {
        if (mReceivedPageInfoListener != null) {
            mReceivedPageInfoListener.onReceivedTitle((com.nhn.webkit.WebView) webView, title);
        }
        super.onReceivedTitle(webView, title);
    }

    public void setContext(Context context) {
        // initChooseListener reads mContext when it is called, so a new context must be set before
        // it to reach the file uploader.
        mContext = context;
    }

    // HTML5 데이터베이스 용량이 초과되면 예상 크기의 두 배로 할당량을 늘린다.
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                        long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Only the estimate matters: an estimated 5 MB grants 10 MB, while currentQuota and
        // totalUsedQuota are ignored; the product wraps negative only for estimates above
        // Long.MAX_VALUE / 2.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    // 위치 제공이 인식되면 WebView 에서 해당 메소드가 호출됨.
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // Stored first so that, when the agreement listener returns true and leaves the callback
        // unanswered below, invokeGeoCallBack can still answer this prompt.
        mOrigin = origin;
        mCallback = callback;
        if (mGeoLocationAgreementListener != null) {
            // The OS location permission is asked for first; the page's request is settled only in
            // the result callback, which may run well after this method returns.
            RuntimePermissions.requestLocation((Activity) mContext, new RuntimePermissions.OnPermissionResult() {
                @Override
                public void onResult(int requestCode, boolean allGranted, String[] permissions) {
                    if (allGranted) {
                        // A false return means the listener will not handle it, so location is
                        // granted at once without retaining the choice; a true return leaves the
                        // answer to invokeGeoCallBack.
                        if (!mGeoLocationAgreementListener.onRequestLocationAgreement(origin)) {
                            Logger.e("TAG", "Location Agreement not setting.. 1");
                            callback.invoke(origin, true, false);
                        }
                    } else {
                        // If the OS permission is refused, the page is denied and a deny toast is
                        // shown for the same request code.
                        callback.invoke(origin, false, false);
                        RuntimePermissions.showDenyToast((Activity)mContext, requestCode);
                    }
                }
            });

        } else {
            Logger.e("TAG", "Location Agreement not setting.. 2");
            // With no agreement listener the framework default handles the prompt, though origin
            // and callback are still stored above.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void invokeGeoCallBack(boolean agreement) {
        // Does nothing before the first prompt; retain is always false, so the answer does not
        // persist for the origin.
        if (mCallback != null) {
            mCallback.invoke(mOrigin, agreement, false);
        }
    }

    // Media 가 재생될 경우 해당 페이지의 element 가 전체 화면으로 확장할 때.
    @Override
    public void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback callback) {
        if (!SystemInfo.isScreenOnWhilePlaying()) {
            view.setKeepScreenOn(true);
        }
        // The custom listener gets the view with the callback wrapped in CustomViewCallbackEx; its
        // return value only chooses an early return, and since nothing follows, both outcomes end
        // the method.
        if (mVideoCustomViewListener != null) {
            if (!mVideoCustomViewListener.onShowCustomView(view,
                    new InAppWebViewCompat.CustomViewCallbackEx(callback))) {
                return;
            }
        } else {
            // Without a listener, a default video view is built around the view only when it is a
            // ViewGroup and kept so onHideCustomView can reach it; any other view gets no handler.
            if (view instanceof ViewGroup) {
                mDefaultVideoViewListener = new DefaultWebVideoView((ViewGroup) view);
                mDefaultVideoViewListener.onShowCustomView(view, new InAppWebViewCompat.CustomViewCallbackEx(callback));
            }
        }

    }

    @Override
    public void onShowCustomView(final View view, int requestedOrientation, final WebChromeClient.CustomViewCallback callback) {
        if (!SystemInfo.isScreenOnWhilePlaying()) {
            view.setKeepScreenOn(true);
        }
        if (mVideoCustomViewListener != null) {
            // Same flow as the two-argument overload, except the requested orientation reaches the
            // custom listener; the default video view never sees it.
            if (!mVideoCustomViewListener.onShowCustomView(view,
                    new InAppWebViewCompat.CustomViewCallbackEx(callback), requestedOrientation)) {
                return;
            }
        } else {
            if (view instanceof ViewGroup) {
                mDefaultVideoViewListener = new DefaultWebVideoView((ViewGroup) view);
                mDefaultVideoViewListener.onShowCustomView(view, new InAppWebViewCompat.CustomViewCallbackEx(callback));
            }
        }

    }

    @Override
    public void onHideCustomView() {
        // The custom listener takes precedence, then the default video view if one was created;
        // with neither, nothing happens, because super is never called here.
        if (mVideoCustomViewListener != null) {
            if (!mVideoCustomViewListener.onHideCustomView()) {
                return;
            }
        } else {
            if (mDefaultVideoViewListener != null) {
                mDefaultVideoViewListener.onHideCustomView();
                return;
            }
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // A set listener's answer, even null, replaces the framework's progress view; the poster
        // method below follows the same rule.
        if (mVideoCustomViewListener != null) {
            return mVideoCustomViewListener.getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    public Bitmap getDefaultVideoPoster() {
        if (mVideoCustomViewListener != null) {
            return mVideoCustomViewListener.getDefaultVideoPoster();
        }

        return super.getDefaultVideoPoster();
    }

    public boolean onCreateWindow(android.webkit.WebView webView, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
        if (mPopUpWindowListener != null) {
            // The popup listener's boolean is what WebView receives, so it decides whether a new
            // window is reported as created for resultMsg.
            return mPopUpWindowListener.onCreateWindow((com.nhn.webkit.WebView) webView, isDialog, isUserGesture,
                    resultMsg);
        }
        return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
    }

    public void onCloseWindow(android.webkit.WebView webView) {
        if (mPopUpWindowListener != null) {
            // The listener fully replaces the default; super runs only when none is set.
            mPopUpWindowListener.onCloseWindow((com.nhn.webkit.WebView) webView);
            return;
        }
        super.onCloseWindow(webView);
    }

    public boolean onJsAlert(android.webkit.WebView webView, String url, String message, JsResult result) {
        // Precedence is script listener, then the built-in dialog when the WebView asks for custom
        // JS alerts, then the framework default.
        if (mScriptWindowListener != null) {
            return mScriptWindowListener.onJsAlert((com.nhn.webkit.WebView) webView, url, message, result);
        }

        if (((com.nhn.webkit.WebView) webView).isCustomJSAlert()) {
            Context context = webView.getContext();

            // The dialog is shown only for a live Activity that is not finishing; otherwise the
            // result is cancelled and true returned so WebView shows nothing of its own.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {

                final JsResult finalResult = result;
                String title = getJsDialogTitle(context, url);

                int ok = R.string.js_dialog_ok;
                int cancel = R.string.js_dialog_cancel;
                AlertDialog.Builder dlg = new AlertDialog.Builder(context);

                dlg.setTitle(title);
                // 다이얼로그가 취소되면 result.cancel 을 호출해 줌.
                dlg.setOnCancelListener(new CancelListener(finalResult));
                dlg.setMessage(message);
                // A null edit field makes PositiveListener confirm without text; the alert has no
                // negative button, so dismissing it reaches result.cancel through the cancel
                // listener.
                dlg.setPositiveButton(ok, new PositiveListener(finalResult, null));

                dlg.show();
                return true;
            } else {
                result.cancel();
                return true;
            }

        }
        return super.onJsAlert(webView, url, message, result);
    }

    public boolean onJsConfirm(android.webkit.WebView webView, String url, String message, JsResult result) {
        if (mScriptWindowListener != null) {
            return mScriptWindowListener.onJsConfirm((com.nhn.webkit.WebView) webView, url, message, result);
        }

        if (((com.nhn.webkit.WebView) webView).isCustomJSAlert()) {
            Context context = webView.getContext();
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {

                final JsResult finalResult = result;
                String title = getJsDialogTitle(context, url);

                int ok = R.string.js_dialog_ok;
                int cancel = R.string.js_dialog_cancel;

                AlertDialog.Builder dlg = new AlertDialog.Builder(context);
                dlg.setTitle(title);
                // Both dismissing the dialog and pressing the negative button cancel the result,
                // so the page's confirm() sees false; only the positive button confirms.
                dlg.setOnCancelListener(new CancelListener(finalResult));

                dlg.setMessage(message);
                dlg.setPositiveButton(ok, new PositiveListener(finalResult, null));
                dlg.setNegativeButton(cancel, new CancelListener(finalResult));

                dlg.show();
                return true;
            } else {
                result.cancel();
                return true;
            }
        }
        return super.onJsConfirm(webView, url, message, result);
    }

    public boolean onJsPrompt(android.webkit.WebView webView, String url, String message, String defaultValue,
                              JsPromptResult result) {
        if (mScriptWindowListener != null) {
            return mScriptWindowListener.onJsPrompt((com.nhn.webkit.WebView) webView, url, message, defaultValue,
                    result);
        }

        if (((com.nhn.webkit.WebView) webView).isCustomJSAlert()) {
            Context context = webView.getContext();
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                String title = getJsDialogTitle(context, url);

                int ok = R.string.js_dialog_ok;
                int cancel = R.string.js_dialog_cancel;
                AlertDialog.Builder dlg = new AlertDialog.Builder(context);

                dlg.setTitle(title);
                dlg.setOnCancelListener(new CancelListener(result));

                LayoutInflater factory = LayoutInflater.from(context);
                // The prompt layout holds the message and an input prefilled with defaultValue;
                // PositiveListener receives that input so its text becomes the prompt's answer,
                // while either cancel route makes the page's prompt() return null.
                final View view = factory.inflate(R.layout.js_dialog_prompt, null);
                EditText et = (EditText) view.findViewById(R.id.value);
                et.setText(defaultValue);
                dlg.setPositiveButton(ok, new PositiveListener(result, et));

                ((TextView) view.findViewById(R.id.message)).setText(message);
                dlg.setView(view);

                dlg.setNegativeButton(cancel, new CancelListener(result));
                dlg.show();
                return true;
            } else {
                result.cancel();
                return true;
            }
        }
        return super.onJsPrompt(webView, url, message, defaultValue, result);

    }

    public boolean onJsBeforeUnload(android.webkit.WebView webView, String url, String message, JsResult result) {
        if (mScriptWindowListener != null) {
            return mScriptWindowListener.onJsBeforeUnload((com.nhn.webkit.WebView) webView, url, message, result);
        }

        if (((com.nhn.webkit.WebView) webView).isCustomJSAlert()) {
            Context context = webView.getContext();
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                // Title and buttons come from dedicated resources, and the page's message is
                // formatted into the body text; confirming lets the navigation go ahead,
                // cancelling keeps the page.
                String title = context.getString(R.string.js_dialog_before_unload_title);
                String msg = context.getString(R.string.js_dialog_before_unload, message);
                int ok = R.string.js_dialog_before_unload_positive_button;
                int cancel = R.string.js_dialog_before_unload_negative_button;
                AlertDialog.Builder dlg = new AlertDialog.Builder(context);
                dlg.setTitle(title);
                // 다이얼로그가 취소되면 result.cancel 을 호출해 줌.
                dlg.setOnCancelListener(new CancelListener(result));
                dlg.setMessage(msg);
                dlg.setPositiveButton(ok, new PositiveListener(result, null));
                dlg.setNegativeButton(cancel, new CancelListener(result));
                dlg.show();
                return true;
            } else {
                result.cancel();
                return true;
            }
        }
        return super.onJsBeforeUnload(webView, url, message, result);
    }

    public boolean onJsTimeout() {
        if (mScriptWindowListener != null) {
            // The listener's answer replaces the framework default when one is set.
            return mScriptWindowListener.onJsTimeout();
        }
        return super.onJsTimeout();
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPermDialog = new DevicePermissionDialog(mContext, request);
                mPermDialog.showDialog();
            }
        });
    }

    private String getJsDialogTitle(Context context, String url) {
        // Data URLs get the default title; others get protocol and host joined by "://" formatted
        // into the title string, dropping port, path and query; a URL that cannot be parsed is
        // used as the title unchanged.
        String title = url;
        if (URLUtil.isDataUrl(url)) {
            title = context.getString(R.string.js_dialog_title_default);
        } else {
            try {
                URL aUrl = new URL(url);
                title = context.getString(R.string.js_dialog_title, aUrl.getProtocol()
                        + "://" + aUrl.getHost());
            } catch (MalformedURLException ex) {
                // do nothing. just use the url as the title
            }
        }
        return title;
    }

    /**
     * One instance serves both as the dismissal listener and as a negative-button click listener,
     * so each route ends in result.cancel.
     */
    private class CancelListener
            implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        JsResult mResult;

        private CancelListener(JsResult result) {
            mResult = result;
        }

        public void onCancel(DialogInterface dialog) {
            mResult.cancel();
        }

        public void onClick(DialogInterface dialog, int which) {
            mResult.cancel();
        }
    }

    /**
     * With an edit field, the result must be a JsPromptResult, as only onJsPrompt passes one, and
     * the typed text is sent back; without one, a plain confirm is sent.
     */
    private class PositiveListener implements DialogInterface.OnClickListener {
        private JsResult mResult;
        private EditText mEdit;

        public PositiveListener(JsResult result, EditText edit) {
            mResult = result;
            mEdit = edit;
        }

        public void onClick(DialogInterface dialog, int which) {
            if (mEdit == null) {
                mResult.confirm();
            } else {
                ((JsPromptResult) mResult).confirm(mEdit.getText().toString());
            }
        }
    }

    public void finish() {
        // Drops the context reference; setContext can supply a new one.
        mContext = null;
    }

    @Override
    public void initChooseListener(Fragment fragment){
        // The uploader is built from the current mContext and the fragment, and the new listener
        // replaces any set through setFileChooseListener, so both chooser entry points and
        // activityResult share this one uploader.
        mFileUploader = new InAppFileUploader(mContext,fragment);
        mFileChooseListener =  new InAppFileUploader.FileChooserListener(){

            @Override
            public void uploadFile(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                mFileUploader.uploadFile(uploadFile,acceptType,capture);
            }

            @Override
            public boolean onShowFileChooser(com.nhn.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, com.nhn.webkit.FileChooserParams fileChooserParams) {
                return mFileUploader.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        };
    }

    // 파일 선택 이후의 상태.
    @Override
    public void activityResult(int requestCode, int responseCode, Intent intent){
        // Results are forwarded only after initChooseListener has run; a listener set only through
        // setFileChooseListener receives nothing here.
        if(mFileUploader != null) {
            mFileUploader.onResult(requestCode,responseCode, intent);
        }
    }
}
