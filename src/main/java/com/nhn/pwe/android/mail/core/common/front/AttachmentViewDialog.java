/*
 * Shows one mail attachment full screen inside a dialog fragment. The mail and content numbers,
 * file name and image flag are passed in through newInstance and read back in onCreate. They are
 * used to build a download URL that an AttachmentWebViewHandler loads: image files go into a local
 * HTML page, and other files go to a document viewer. The handler reports page progress and errors
 * back through listener callbacks. Those callbacks move the dialog between spinner, content and
 * retry states, and a close request from the page dismisses the dialog.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

public class AttachmentViewDialog extends DialogFragment implements AttachmentWebViewHandler.AttachWebViewListener {

    /**
     * These keys name the Bundle entries that newInstance writes and onCreate reads, so both sides
     * must use the same constants.
     */
    private static final String KEY_ATTACHFILE_MAILSN = "key_attchfile_mailSN";
    private static final String KEY_ATTACHFILE_CONTENTSN = "key_attachfile_contentSN";
    private static final String KEY_ATTACHFILE_NAME = "key_attachfile_name";
    private static final String KEY_ATTACHFILE_TYPE = "key_attachfile_type";

    private WebView webView;
    private ImageButton closeButton;
    private ProgressBar progressBar;
    private TextView retryButton;
    private View webViewTitleBar;

    private AttachmentWebViewHandler webViewHandler;
    /**
     * The mode starts as WEBVIEW_MODE, so a finished-loading callback that arrives before any
     * start callback causes no UI change.
     */
    private ViewMode viewMode = ViewMode.WEBVIEW_MODE;

    public static final String TAG = AttachmentViewDialog.class.getSimpleName();

    private int mailSN;
    private int contentSN;
    private String attachFilename;
    private boolean isImageFile;

    private enum ViewMode {
        WEBVIEW_MODE,
        PROGRESS_MODE,
        RETRY_MODE
    }

    /**
     * Use this instead of the constructor. The values go into the fragment arguments, which the
     * framework keeps and hands back when it recreates the fragment, and onCreate reads them from
     * there.
     */
    public static AttachmentViewDialog newInstance(int mailSN, int contentSN, String attachFilename, boolean isImageFile) {
        AttachmentViewDialog attachmentViewDialog = new AttachmentViewDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ATTACHFILE_MAILSN, mailSN);
        bundle.putInt(KEY_ATTACHFILE_CONTENTSN, contentSN);
        bundle.putString(KEY_ATTACHFILE_NAME, attachFilename);
        bundle.putBoolean(KEY_ATTACHFILE_TYPE, isImageFile);
        attachmentViewDialog.setArguments(bundle);

        return attachmentViewDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mailSN = bundle.getInt(KEY_ATTACHFILE_MAILSN);
        contentSN = bundle.getInt(KEY_ATTACHFILE_CONTENTSN);
        attachFilename = bundle.getString(KEY_ATTACHFILE_NAME);
        isImageFile = bundle.getBoolean(KEY_ATTACHFILE_TYPE);

        // The handler is only created here. It is bound to the WebView later in loadWebView, once
        // the views exist.
        webViewHandler = new AttachmentWebViewHandler();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to run before super.onCreateDialog, because the dialog's theme is fixed
        // when the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_FullScreenDialogFragmnet);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window windowInstance = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings, so only the
        // animation and the centered gravity change.
        layoutParams.copyFrom(windowInstance.getAttributes());
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;
        layoutParams.gravity = Gravity.CENTER;
        windowInstance.setAttributes(layoutParams);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.attachment_webview_layout, null);

        TextView titleView = (TextView) rootView.findViewById(R.id.attachmentFilename);
        titleView.setText(attachFilename);

        webView = (WebView) rootView.findViewById(R.id.attachmentWebView);
        retryButton = (TextView) rootView.findViewById(R.id.attachmentWebViewRetry);
        // Retry repeats the whole load. It reuses the initialized handler and builds the URL
        // again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWebView();
            }
        });
        progressBar = (ProgressBar) rootView.findViewById(R.id.attachDownloadProgressbar);
        closeButton = (ImageButton) rootView.findViewById(R.id.webviewCloseButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webViewTitleBar = rootView.findViewById(R.id.attachment_webview_titlebar);

        // loadWebView uses webView and webViewTitleBar, which are found above, so this call must
        // stay after them.
        loadWebView();

        return rootView;
    }

    @Override
    public Context getContext() {
        // Returns the host activity. loadWebView passes this to the handler, which casts it to
        // FragmentActivity to read the display size.
        return getActivity();
    }

    /**
     * Formats the configured attachment base URL with the mail domain, then appends the path
     * file/download/each and three query parameters. The domain parameter is the host of that
     * formatted URL. For example, a base with host h gives
     * base/file/download/each?mailSN=12&attachIndex=3&domain=h. Callers pass contentSN as
     * attachIndex.
     */
    private String getUrl(final int mailSN, final int attachIndex) {
        String encodedUrl = String.format(ContextProvider.getApplication().getConfiguration()
                .getAttachmentApiBaseUrl(), ContextProvider.getApplication().getConfiguration().getMailDomain());
        return Uri.parse(encodedUrl).buildUpon()
                .appendPath("file")
                .appendPath("download")
                .appendPath("each")
                .appendQueryParameter("mailSN", Integer.toString(mailSN))
                .appendQueryParameter("attachIndex", Integer.toString(attachIndex))
                .appendQueryParameter("domain", Uri.parse(encodedUrl).getHost())
                .build().toString();
    }

    private void loadWebView() {
        // The handler is recreated if it is missing but initialized only once, so retries keep the
        // same WebView settings and listener.
        if (webViewHandler == null) {
            webViewHandler = new AttachmentWebViewHandler();
        }

        if (!webViewHandler.isInited()) {
            webViewHandler.initWebView(getActivity(), webView, this);
        }

        // WebView timers are global across all WebViews in the process, so this resumes them in
        // case they were paused elsewhere before the load.
        webView.resumeTimers();

        // Both branches use the same download URL. Images are embedded in a local page and keep
        // the native title bar. Other files hide it and rely on the viewer page, whose
        // window.close() reaches onClose.
        final String imageUrl = getUrl(mailSN, contentSN);
        if (isImageFile) {
            webViewTitleBar.setVisibility(View.VISIBLE);
            webViewHandler.loadImageWebView(webView, imageUrl);
        } else {
            webViewTitleBar.setVisibility(View.GONE);
            webViewHandler.loadDocumentWebView(webView, imageUrl);
        }
    }

    /**
     * Called from WebViewClient.onPageStarted, but only while the handler's success flag is set.
     */
    @Override
    public void onImageLoadingStart() {
        changeViewMode(ViewMode.PROGRESS_MODE);
    }

    @Override
    public void onimageLoadingFinished() {
        changeViewMode(ViewMode.WEBVIEW_MODE);
    }

    /**
     * The page script's failure report and a WebView load error both lead to the retry button. The
     * failing URL is ignored here.
     */
    @Override
    public void onimageLoadingFailed(String failingUrl) {
        changeViewMode(ViewMode.RETRY_MODE);
    }

    @Override
    public void onReceiveError(String failingUrl) {
        changeViewMode(ViewMode.RETRY_MODE);
    }

    @Override
    public void onClose() {
        dismiss();
    }

    /**
     * Synchronized because callbacks can arrive from the WebView's JavaScript thread as well as
     * the UI thread. Repeated transitions are dropped, and the view changes are posted to the UI
     * thread. Example: a start call gives PROGRESS and shows the spinner; a later error gives
     * RETRY, which hides the spinner and shows retry; a second error then does nothing.
     */
    private synchronized void changeViewMode(final ViewMode viewMode) {
        if (this.viewMode == viewMode) {
            return;
        }

        this.viewMode = viewMode;

        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (viewMode) {
                    case PROGRESS_MODE:
                        progressBar.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.GONE);
                        break;
                    case WEBVIEW_MODE:
                        progressBar.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        break;
                    case RETRY_MODE:
                        progressBar.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }
}
