package com.nhn.android.inappwebview.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nhn.webkit.WebView;

/**
 * Lays out an in-app web view screen: a head (with its left and right buttons), the body that
 * holds the web view, a tail, and head and tail overlays on top of the body. The adapter gives
 * each slot's view; a null view leaves the slot out.
 */
public class DefaultLayoutCreater {

    /** Gives the view of each slot, from the slot's default (none here). */
    public interface ViewAdapter {
        View getBodyView(View v, WebView wv);

        View getHeadView(View v);

        View getLeftButton(View v);

        View getRightButton(View v);

        View getTailView(View v);

        View getOverayHeadView(View v);

        View getOverayTailView(View v);
    }

    /** The body: the web view goes in here. */
    public FrameLayout bodyView = null;

    public View headView = null;
    public View tailView = null;

    public View createView(Context context, WebView webView, ViewAdapter adapter) {
        FrameLayout root = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        headView = adapter.getHeadView(null);
        if (headView != null) {
            if (headView instanceof ViewGroup) {
                addIfAny((ViewGroup) headView, adapter.getLeftButton(null), 0);
                addIfAny((ViewGroup) headView, adapter.getRightButton(null), -1);
            }
            content.addView(headView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        bodyView = new FrameLayout(context);
        View body = adapter.getBodyView(bodyView, webView);
        if (body != null && body != bodyView) {
            bodyView.addView(body);
        } else if (webView != null && webView.getParent() == null) {
            bodyView.addView(webView.getThis());
        }
        content.addView(bodyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        tailView = adapter.getTailView(null);
        if (tailView != null) {
            content.addView(tailView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        View overlayHead = adapter.getOverayHeadView(null);
        if (overlayHead != null) {
            root.addView(overlayHead, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        View overlayTail = adapter.getOverayTailView(null);
        if (overlayTail != null) {
            root.addView(overlayTail, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return root;
    }

    private static void addIfAny(ViewGroup parent, View child, int index) {
        if (child != null) {
            parent.addView(child, index);
        }
    }
}
