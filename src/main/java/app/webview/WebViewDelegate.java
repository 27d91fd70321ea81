/*
 * Puts a web view's operations behind one interface: loading and stopping pages, history
 * navigation, pause, resume and destroy calls, settings, Chrome and page clients, cache,
 * JavaScript and downloads. Only getUrl and getSettings may return null, and setDownloadListener
 * accepts null.
 */
package app.webview;

import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import kotlin.Deprecated;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WebViewDelegate {

    void loadUrl(@NotNull String url);
    void reload();
    void stopLoading();

    @Nullable String getUrl();
    @Nullable WebSettings  getSettings();

    void setWebChromeClient(@NotNull WebChromeClient webChromeClient);
    void setWebViewClient(@NotNull WebViewClient webViewClient);
    @Deprecated(message = "This method was deprecated in API level 23.")
    void setHorizontalScrollbarOverlay(boolean overlay);
    @Deprecated(message = "This method was deprecated in API level 23.")
    void setVerticalScrollbarOverlay(boolean overlay);
    void setDownloadListener(@Nullable DownloadListener downloadListener);
    void clearCache();
    void setJavaScriptEnabled(boolean enable);

    /**
     * Of the five download fields only cookie is declared non-null. The URL, content disposition,
     * MIME type and content length may each be null, and content length arrives as a string rather
     * than a number.
     */
    void startDownload(@Nullable String url, @NotNull String cookie, @Nullable String contentDisposition, @Nullable String mimeType, @Nullable String contentLength);

    /**
     * canGoBack and goBack form a query and action pair. The interface does not say what goBack
     * does when canGoBack is false, and the forward pair below is the same.
     */
    boolean canGoBack();
    void goBack();

    boolean canGoForward();
    void goForward();

    void onPause();
    void onResume();

    void destroy();

}
