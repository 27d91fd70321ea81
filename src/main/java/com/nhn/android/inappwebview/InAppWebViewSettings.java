/*
 * Settings object that forwards setters and getters to a wrapped android.webkit.WebSettings and
 * also carries a few public flags read elsewhere. Every forwarding method checks the wrapped
 * settings for null first, so an instance built with null ignores setters and returns 0 or an
 * empty string from getters.
 */
package com.nhn.android.inappwebview;

import android.annotation.SuppressLint;

import com.nhn.webkit.WebSettings;
import com.nhn.webkit.WebViewSettings;

public class InAppWebViewSettings extends WebViewSettings implements WebSettings {
    public boolean mDefaultContextMenu = false;

    public boolean mUseNaverLogin = false;

    /**
     * MIME pattern for uploads, accepting any type by default; setUploadableFileFormat replaces it
     * verbatim.
     */
    public String mUploadFileType = "*/*";

    /**
     * True by default; only setAutomaticCookieSync changes it.
     */
    public boolean mAutomaticCookeSync = true;

    /**
     * May be null, in which case every forwarding method below is skipped.
     */
    android.webkit.WebSettings mSettings = null;

    public InAppWebViewSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setDefaultContextMenu(boolean defaultContextMenu){
    }

    public void setLocationAgreement(boolean location){
    }

    public void setAutomaticCookieSync(boolean sync) {
        mAutomaticCookeSync = sync;
    }

    public void setCopyAndPaste(boolean enable) {
    }

    public void setShareInContextMenu(boolean share) {
    }

    public void setAppLogin(boolean appLogin) {
    }

    public void setUploadableFileFormat(String exts) {
        mUploadFileType = exts;
    }

    @SuppressLint("NewApi")
    public void setHTML5AppCache(boolean enable, int cacheMode, boolean accessFile, int diskCacheSize, String path) {
        if (mSettings == null) {
            return;
        }
        // Applied in this order after one null check; the maximum size is fixed at 8 * 1024 * 1024
        // = 8,388,608 bytes, whatever diskCacheSize holds.
        mSettings.setAppCacheEnabled(enable);
        mSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        mSettings.setAppCachePath(path);
        mSettings.setAllowFileAccess(accessFile);
        mSettings.setCacheMode(cacheMode);
    }

    public int getCacheMode() {
        if (mSettings != null) {
            return mSettings.getCacheMode();
        }
        // Without wrapped settings 0 is returned, as in getTextZoom, while getUserAgentString
        // returns an empty string.
        return 0;
    }

    public void setBuiltInZoomControls(boolean enable) {
        if (mSettings != null) {
            mSettings.setBuiltInZoomControls(enable);
        }
    }

    public void setCacheMode(int mode) {
        if (mSettings != null) {
            mSettings.setCacheMode(mode);
        }
    }

    public void setJavaScriptEnabled(boolean flag) {
        if (mSettings != null) {
            mSettings.setJavaScriptEnabled(flag);
        }
    }

    public void setUseWideViewPort(boolean use) {
        if (mSettings != null) {
            mSettings.setUseWideViewPort(use);
        }
    }

    public void setLoadWithOverviewMode(boolean overview) {
        if (mSettings != null) {
            mSettings.setLoadWithOverviewMode(overview);
        }
    }

    public String getUserAgentString() {
        if (mSettings != null) {
            return mSettings.getUserAgentString();
        }
        return "";
    }

    public void setUserAgentString(String useragent) {
        if (mSettings != null) {
            mSettings.setUserAgentString(useragent);
        }
    }

    public int getTextZoom() {
        if (mSettings != null) {
            return mSettings.getTextZoom();
        } else {
            return 0;
        }
    }

    public void setSupportZoom(boolean flag) {
        if (mSettings != null) {
            mSettings.setSupportZoom(flag);
        }
    }

    public void setHTML5DefaultAppCache() {
    }

    public void setHTMLDatabase(boolean database, String url) {
    }

    public void setLoadingIndicator() {
    }

}
