/*
 * Sits over other views and keeps every touch for itself: onInterceptTouchEvent always returns
 * true so its children never receive events, and onTouchEvent feeds each event first to a
 * GestureDetector, then to a ScaleGestureDetector, then to the listener's blockedTouchEvent.
 * setTouchEventListener must run before the first touch, because both detectors and the listener
 * are created only there.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.AbsoluteLayout;

public class MailReadTouchBlockView extends AbsoluteLayout {
	GestureDetector gestureDetector;
	ScaleGestureDetector scaleGestureDetector;
	private TouchEventListener listener;

	public MailReadTouchBlockView(Context context) {
		this(context, null);
	}

	public MailReadTouchBlockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MailReadTouchBlockView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	public void setTouchEventListener(TouchEventListener gestureListener) {
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		scaleGestureDetector = new ScaleGestureDetector(getContext(),
				gestureListener);
		this.listener = gestureListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		scaleGestureDetector.onTouchEvent(ev);
		listener.blockedTouchEvent(ev);
		// Returning true claims the gesture, so the later MOVE and UP events also arrive here.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	public static interface TouchEventListener extends GestureDetector.OnGestureListener,
			ScaleGestureDetector.OnScaleGestureListener {
		boolean blockedTouchEvent(MotionEvent ev);
	}

}
