package com.nhn.android.inappwebview.plugins;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.log.Logger;
import com.nhn.webkit.UrlHelper;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;

/**
 * Sends market web links (UrlHelper.isMarketWeb) to the market app instead of loading them, the
 * way NaverNoticeUtil.showLink does; the client asks it before the default URI plug-in.
 */
public class NaverRedirectPlugIn extends WebServicePlugin {

    @Override
    public boolean isMatchedURL(String url) {
        return url != null && (url.startsWith("market://") || UrlHelper.isMarketWeb(url));
    }

    @Override
    public boolean processURL(WebView webView, String url, Object obj) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            webView.getContext().startActivity(marketIntent);
            return true;
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return false;
        }
    }

    @Override
    public int getPlugInCode() {
        // Code that identifies this plugin (the default URI plug-in is 1001).
        return 1000;
    }
}
