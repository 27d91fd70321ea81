/*
 * Stand-in for the platform's hidden android.webkit.WebViewClassic (the pre-Chromium WebView,
 * not in android-all and not served): only its TitleBarDelegate interface, which
 * InAppBaseWebView implements so an embedded title bar can scroll with the page.
 */
package android.webkit;

import android.view.View;

public class WebViewClassic {
    public interface TitleBarDelegate {
        int getTitleHeight();

        void onSetEmbeddedTitleBar(View title);
    }
}
