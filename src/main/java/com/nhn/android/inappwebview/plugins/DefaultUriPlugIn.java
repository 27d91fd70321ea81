/*
 * URL plugin that claims every URL the web view cannot load itself and hands it to an outside app
 * through UriActionRunner. processURL first tries the default URI launch. If the device has no
 * telephony and the URL is phone-related, it shows an error dialog instead. Anything else goes
 * through the unknown-URI launcher. It returns true only when one of these paths handles the URL;
 * an exception is logged and yields false.
 */
package com.nhn.android.inappwebview.plugins;

import android.app.Activity;

import com.nhn.android.inappwebview.ui.DialogManager;
import com.nhn.android.log.Logger;
import com.nhn.webkit.UrlHelper;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;

public class DefaultUriPlugIn extends WebServicePlugin {

    public IWebServicePlugin mIWebServicePlugin = null;

    public DefaultUriPlugIn(IWebServicePlugin webServicePlugin) {
        mIWebServicePlugin = webServicePlugin;
    }

    @Override
    public boolean isMatchedURL(String url) {
        return !UriActionRunner.isLoadableUriByWebView(url);
    }

    @Override
    public boolean processURL(WebView webView, String url, Object obj) {
        Activity activity = mIWebServicePlugin.getParentActivity();
        boolean bProcessed = false;
        try {
            if (UriActionRunner.launchByDefaultUri(activity, url)) {
                bProcessed = true;
            } else if (!UriActionRunner.supportsTelephony(activity) && UrlHelper.isPhoneRelatedUrl(url)) {
                // If mDialogManager is null, a phone URL on a device without telephony stays
                // unprocessed and false is returned.
                if (mDialogManager != null) {
                    DialogManager.createTelephonyError(activity).show();
                    bProcessed = true;
                }
            } else {
                UriActionRunner.launchByUnknowUri(activity, url);
                bProcessed = true;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return bProcessed;
    }

    @Override
    public int getPlugInCode() {
        return 1001;
    }
}
