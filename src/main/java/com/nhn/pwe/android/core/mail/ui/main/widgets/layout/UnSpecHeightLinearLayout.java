/*
 * Measures as a LinearLayout that keeps the parent's height size but drops its mode.
 */
package com.nhn.pwe.android.core.mail.ui.main.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UnSpecHeightLinearLayout extends LinearLayout {

	public UnSpecHeightLinearLayout(Context context) {
		super(context);
	}
	public UnSpecHeightLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnSpecHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Switching the mode to UNSPECIFIED means children are measured at whatever height they
		// want. Example: a parent's AT_MOST 500 no longer caps them at 500.
		int exactHeight = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
		super.onMeasure(widthMeasureSpec, exactHeight);
	}
}
