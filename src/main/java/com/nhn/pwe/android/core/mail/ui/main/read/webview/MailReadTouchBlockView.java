/*
 * AbsoluteLayout that takes every touch away from its children and feeds each event to a gesture
 * detector, a scale detector and the listener's handleTouch, always reporting it consumed.
 * setTouchEventListener builds both detectors around the same listener and must be called before
 * the first touch, because onTouchEvent uses those fields without null checks.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.AbsoluteLayout;

public class MailReadTouchBlockView extends AbsoluteLayout {
    private TouchEventListener touchListener;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleDetector;

    /**
     * A single object receives gesture callbacks, scale callbacks and the raw events.
     */
    public interface TouchEventListener extends GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
        boolean handleTouch(MotionEvent ev);
    }

    public MailReadTouchBlockView(Context context) {
        this(context, null);
    }

    public MailReadTouchBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailReadTouchBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        touchListener.handleTouch(ev);
        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture's
        // events coming to this view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything means children never see touches directly; all events go through
        // onTouchEvent.
        return true;
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.gestureDetector = new GestureDetector(getContext(), listener);
        this.scaleDetector = new ScaleGestureDetector(getContext(), listener);
        this.touchListener = listener;
    }
}
