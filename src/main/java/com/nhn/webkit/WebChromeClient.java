package com.nhn.webkit;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The web engine's chrome client (InAppWebChromeClient on the platform's is one): the screen
 * hands it the location agreement, the fragment that starts the file chooser and the chooser's
 * result.
 */
public interface WebChromeClient {

    /** Closes a full-screen custom view (a video) that the page showed. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }

    void invokeGeoCallBack(boolean agreement);

    void initChooseListener(Fragment fragment);

    void activityResult(int requestCode, int responseCode, Intent intent);
}
