/*
 * A DrawerLayout that always measures at exactly its offered size and that can be told, through
 * setYieldTouchEvent, to decline touch events it would otherwise handle.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class AttachmentDrawerLayout extends DrawerLayout {

	/**
	 * False by default, so the drawer handles touches until a caller sets it.
	 */
	private boolean yieldTouchEvent;

	public AttachmentDrawerLayout(Context context) {
		super(context);
	}

	public AttachmentDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AttachmentDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps each offered size but forces EXACTLY mode, so DrawerLayout never measures against
		// a wrap-content or unspecified spec.
		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
				MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (yieldTouchEvent) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public void setYieldTouchEvent(boolean yieldTouchEvent) {
		this.yieldTouchEvent = yieldTouchEvent;
	}
}
