/*
 * Lets vertical drags that start on an embedded WebView scroll this ScrollView while the same
 * touch events still reach the WebView. WebViews are gathered once, at inflation, by a depth-first
 * walk of the view tree. onInterceptTouchEvent uses those views' hit rects to decide whether a
 * touch starts on one. For such touches it drives its own onTouchEvent but returns false, so the
 * events go on to the child. The intercepting flag carries that decision across a gesture until
 * ACTION_UP. requestChildFocus changes how the first focus from a visible WebView is passed to the
 * ScrollView.
 */
package com.nhn.pwe.android.core.mail.ui.main.widgets.scrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * ScrollView that does not lock its scrolling when a touch lands on a contained WebView:
 * such touches are passed on to the WebView while the ScrollView still follows vertical drags.
 * The first focus request from a visible WebView does not scroll the ScrollView to it.
 */
public class NonLockingScrollView extends ScrollView {
    /**
     * True while a gesture that began over a WebView has been taken over for scrolling; reset on
     * ACTION_UP.
     */
    private boolean intercepting;
    private final ArrayList<View> webViews;
    /**
     * One-shot flag: cleared by the first WebView focus request that gets the special handling,
     * and never set again.
     */
    private boolean canRequestFocus;
    /**
     * Reused for every hit test to avoid allocating a Rect per touch event.
     */
    private final Rect hitRect;

    public NonLockingScrollView(Context context) {
        super(context);
        intercepting = false;
        webViews = new ArrayList<View>();
        canRequestFocus = true;
        hitRect = new Rect();
    }

    public NonLockingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intercepting = false;
        webViews = new ArrayList<View>();
        canRequestFocus = true;
        hitRect = new Rect();
    }

    public NonLockingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        intercepting = false;
        webViews = new ArrayList<View>();
        canRequestFocus = true;
        hitRect = new Rect();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only WebViews present at inflation are tracked; views added later are never hit-tested.
        collectWebViews(this);
    }

    private void collectWebViews(View view) {
        // A WebView ends the descent, so WebViews nested inside a WebView are not collected.
        if (view instanceof WebView) {
            webViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int i = 0;
            for (int childCount = viewGroup.getChildCount(); i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                collectWebViews(childView);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Ends a taken-over gesture: feeding the UP to onTouchEvent lets the ScrollView finish its
        // scroll, and returning true makes the framework cancel the child's touch stream.
        if (getMaskedAction(ev) == MotionEvent.ACTION_UP && intercepting) {
            intercepting = false;
            onTouchEvent(ev);
            return true;
        }
        if (intercepting || hitsWebView(ev, webViews)) {
            // Scroll ourselves but still let the WebView receive the event
            if (intercepting = super.onInterceptTouchEvent(ev)) {
                onTouchEvent(ev);
            }
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The visibility check means an off-screen WebView gets the normal focus path, which may
        // scroll to it.
        if (canRequestFocus && (focused instanceof WebView) && focused.getGlobalVisibleRect(new Rect())) {
            canRequestFocus = false;
            // The direct child is passed as the focused view in place of the WebView, while the
            // parent below still hears of the real focused WebView.
            super.requestChildFocus(child, child);
            ViewParent viewParent = getParent();
            if (viewParent != null) {
                viewParent.requestChildFocus(this, focused);
            }
        } else {
            super.requestChildFocus(child, focused);
        }
    }

    private static boolean isViewShown(View view) {
        // A view that is animating counts as shown even when its visibility is not VISIBLE.
        return view.getVisibility() == View.VISIBLE || view.getAnimation() != null;
    }

    private int getMaskedAction(MotionEvent ev) {
        return ev.getAction() & MotionEvent.ACTION_MASK;
    }

    private boolean hitsWebView(MotionEvent ev, ArrayList<View> webViewArrayList) {
        // Touch coordinates are relative to this view; adding the scroll offset compares them with
        // hit rects in scrolled content space, e.g. y=100 with scrollY=500 tests y=600.
        int x = (int) (ev.getX(ev.getActionIndex()) + getScrollX());
        int y = (int) (ev.getY(ev.getActionIndex()) + getScrollY());

        for (View webView : webViewArrayList) {
            if (isViewShown(webView)) {
                webView.getHitRect(hitRect);

                if (hitRect.contains(x, y)) {
                    return true;
                }
            }
        }

        return false;
    }
}
