/*
 * A ViewPager whose swiping can be switched off at run time: while it yields, it never intercepts
 * touches, so child views receive the whole gesture.
 */
package com.nhn.pwe.android.core.mail.ui.main.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MailReadViewPager extends ViewPager {

	/**
	 * true 이면 터치 이벤트를 가로채지 않아 Pager swipe 가 되지 않음.
	 */
	private boolean yieldTouchEvent = false;


	public MailReadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MailReadViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!yieldTouchEvent) {
			try {
				// An exception thrown by the base interception is swallowed and treated as not
				// intercepting.
				return super.onInterceptTouchEvent(ev);
			} catch (Exception ignored) {
			}
		}
		return false;
	}

	/**
	 * Set by MailReadFragment's enablePagerSwipe and disablePagerSwipe.
	 */
	public void setYieldTouchEvent(boolean yieldTouchEvent) {
		this.yieldTouchEvent = yieldTouchEvent;
	}
}
