/*
 * A ListView that limits its own height to a set number of rows, using the first visible child's
 * height as the row height, while a list with fewer rows keeps ListView's normal measurement.
 */
package com.nhn.pwe.android.mail.core.profile.front;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MaxRowListView extends ListView {
	/**
	 * May be fractional. It defaults to 0, which caps the height at zero as soon as any child
	 * exists, so set it before layout.
	 */
	private float maxVisibleRow;

	public MaxRowListView(Context context) {
		super(context);
	}

	public MaxRowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxRowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public float getMaxVisibleRow() {
		return maxVisibleRow;
	}

	public void setMaxVisibleRow(float maxVisibleRow) {
		this.maxVisibleRow = maxVisibleRow;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// getChildCount counts attached row views, not adapter items. Example: 5 rows, first row
		// 40px, maxVisibleRow 2.5 gives a height of min(spec size, 100).
		if (getChildCount() > 0 && getChildCount() > maxVisibleRow) {
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			View child = getChildAt(0);
			// Re-measured with an unspecified height to get the row's natural height.
			child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(widthSize,
					Math.min(heightSize, (int) (getChildAt(0).getMeasuredHeight() * maxVisibleRow)));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
