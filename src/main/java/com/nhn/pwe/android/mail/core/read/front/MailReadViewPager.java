/*
 * A ViewPager whose page dragging can be switched off: while yieldTouchEvent is true,
 * onInterceptTouchEvent returns false, so touches reach the current page's children instead of
 * starting a swipe between pages.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MailReadViewPager extends ViewPager {

	private boolean yieldTouchEvent = false;

	public MailReadViewPager(Context context) {
		super(context);
	}

	public MailReadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (yieldTouchEvent) {
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

	public void setYieldTouchEvent(boolean yieldTouchEvent) {
		this.yieldTouchEvent = yieldTouchEvent;
	}
}
