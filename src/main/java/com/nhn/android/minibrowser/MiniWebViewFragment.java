package com.nhn.android.minibrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.inappwebview.InAppBaseWebView;
import com.nhn.android.inappwebview.fragment.InAppWebViewFragment;
import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.searchserviceapi.R;

/**
 * A small browser screen on the in-app web view: it loads the URL its activity was started with
 * (after setIntentData has read the intent) and shows a bottom bar (mMiniToolbar) over the page,
 * whose close button closes the screen. Login and logout requests of the page are not taken here.
 */
public class MiniWebViewFragment extends InAppWebViewFragment implements OnNaverLoginRequestHandler {

    /** What the screen was started for, as setIntentData reads it. */
    protected int mMode = 0;

    protected View mMiniToolbar = null;

    /** Reads the starting intent; called before the page loads. */
    public void setIntentData(Intent intent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity() != null ? getActivity().getIntent() : null;
        if (intent != null) {
            setIntentData(intent);
        }
        mMiniToolbar = inflater.inflate(R.layout.mini_web_toolbar, container, false);
        mMiniToolbar.findViewById(R.id.notice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (mWebView instanceof InAppBaseWebView) {
            ((InAppBaseWebView) mWebView).setOnNaverLoginRequestHandler(this);
        }
        if (intent != null && intent.getDataString() != null) {
            loadURL(intent.getDataString());
        }
        return root;
    }

    @Override
    public View getOverayTailView(View v) {
        return mMiniToolbar;
    }

    @Override
    public boolean onRequestLogin(String targetPage, boolean isPageStarted, boolean currentPage) {
        return false;
    }

    @Override
    public boolean onRequestLogout(String targetPage) {
        return false;
    }
}
