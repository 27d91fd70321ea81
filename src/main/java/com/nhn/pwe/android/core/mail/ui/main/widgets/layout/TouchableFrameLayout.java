/*
 * Lets an outside listener see each touch event first, at the dispatch, intercept and touch
 * stages. If the listener returns true, the layout reports the event as handled and skips its
 * normal handling. The default listener returns false everywhere, so the layout then behaves like
 * a plain FrameLayout.
 */
package com.nhn.pwe.android.core.mail.ui.main.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableFrameLayout extends FrameLayout {
	/**
	 * Shared no-op listener, used until another is set.
	 */
	public static OnTouchableEventListener EMPTY_LISTENER = new OnTouchableEventListener() {

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onInterceptTouchEvent2(MotionEvent event) {
			return false;
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			return false;
		}
	};
	
	OnTouchableEventListener touchListener = EMPTY_LISTENER;
	
	public interface OnTouchableEventListener {
		public boolean onInterceptTouchEvent2(MotionEvent event);
		public boolean dispatchTouchEvent(MotionEvent event);
		public boolean onTouchEvent(MotionEvent event);
	}
	
	public TouchableFrameLayout(Context context) {
		super(context);
	}
	
	public TouchableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnTouchableEventListener(OnTouchableEventListener listener) {
		touchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Consuming here stops the event before interception or any child sees it.
		if(touchListener.dispatchTouchEvent(event)) {
			return true;
		}

		try {
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
		}

		// Reached only when the normal dispatch throws; the event is then reported as not handled.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true takes the gesture from the children, and later events go to
		// `onTouchEvent`.
		if(touchListener.onInterceptTouchEvent2(event)) {
			return true;
		}
		
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(touchListener.onTouchEvent(event)) {
			return true;
		}
		
		return super.onTouchEvent(event);
	}
}
