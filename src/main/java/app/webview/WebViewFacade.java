/*
 * Declares a web view API whose implementation supplies its Android View through getView. It
 * offers loading with or without headers, POST bodies, JavaScript calls, cookies, settings given
 * as a map, a loading-state listener and history navigation. Several load and request methods
 * report their outcome through a ResultCallback rather than a return value.
 */
package app.webview;

import android.view.View;
import android.webkit.ValueCallback;

import com.navercorp.nid.webkit.LoadState2;
import com.navercorp.nid.webkit.UrlFilter;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.webview.listener.LoadingStateListener;
import app.webview.listener.ResultCallback;
import app.webview.listener.WebRequest;

/**
 * WebView Facade
 */
public interface WebViewFacade {

    @NotNull View getView();

    /**
     * Both loaders report through ResultCallback. One takes a UrlFilter target and the other a
     * plain URL string.
     */
    void loadRequest(@NotNull UrlFilter target, @NotNull ResultCallback resultCallback);
    void loadWithCallback(@NotNull String url, @NotNull ResultCallback resultCallback);

    /**
     * Takes a function name and any number of string arguments, while evaluateJavascript below
     * takes a whole script and a result callback that may be null.
     */
    void callJavascriptFunction(@NotNull String functionName, @NotNull String ... args);
    void evaluateJavascript(@NotNull String script, @Nullable ValueCallback<String> resultCallback);

    /**
     * Overloads differ only by the extra request headers map.
     */
    void loadUrl(@NotNull String mUrl, @NotNull Map<String, String> additionalHeaders);
    void loadUrl(@NotNull String mUrl);

    boolean post(@NotNull Runnable action);

    /**
     * Sends postData as the raw request body to url.
     */
    void postUrl(@NotNull String url, @NotNull byte[] postData);

    void reload();
    void stopLoading();

    void clearHistory();
    void destroy();

    // --------------------------------
    // WebSettings
    // --------------------------------

    void setWebSettings(@NotNull Map<String, ? extends Object> webSettings);

    // --------------------------------
    // Cookies
    // --------------------------------

    @NotNull String getCookie(@NotNull String url);

    void setCookie(@NotNull String url, @NotNull String value);

    // --------------------------------
    // Callbacks
    // --------------------------------

    void setLoadingStateListener(@NotNull LoadingStateListener loadingStateListener);

    /**
     * Unlike WebView.addJavascriptInterface, takes no name for the exposed object.
     */
    void addJavascriptInterface2(@NotNull Object object);


    // --------------------------------
    // Backward navigation
    // --------------------------------

    boolean canGoBack();
    void goBack();

    // --------------------------------
    // Forward navigation
    // --------------------------------

    boolean canGoForward();
    void goForward();

    // --------------------------------
    // Internal state
    // --------------------------------

    @Nullable String getUrl();

    /**
     * Unlike goBack, returns a boolean to the caller.
     */
    boolean goBackIfPossible();


    // --------------------------------
    //  Requests
    // --------------------------------

    void sendRequest(@NotNull LoadState2 config, @NotNull UrlFilter target, @NotNull ResultCallback resultCallback);

    /**
     * Takes a WebRequest and no LoadState2 config, while sendRequest and postWebRequest take both
     * a config and a target.
     */
    void loadWebRequest(@NotNull WebRequest webRequest, @NotNull ResultCallback resultCallback);

    void postWebRequest(@NotNull LoadState2 config, @NotNull WebRequest webRequest, @NotNull ResultCallback resultCallback);

}
