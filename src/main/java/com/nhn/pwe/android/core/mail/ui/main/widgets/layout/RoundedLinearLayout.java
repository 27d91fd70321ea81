/*
 * Clips everything its children draw to a rounded rectangle covering the layout's bounds. The clip
 * path is rebuilt on each size change using the current radius, which starts from a dimension
 * resource. Only the children are clipped, not the layout's own background.
 */
package com.nhn.pwe.android.core.mail.ui.main.widgets.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nhn.android.mail.R;

/**
 * Custom layout to apply rounded rect border to sub views.
 */
public class RoundedLinearLayout extends LinearLayout {

	private Path clipPath;

	private float radius = getResources().getDimension(R.dimen.list_attach_image_radius);

	public RoundedLinearLayout(Context context) {
		super(context);
	}

	public RoundedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// Clipping inside `dispatchDraw` limits children's drawing only; the save and restore keep
		// the clip from leaking to later drawing.
		canvas.clipPath(clipPath);
		try {
			super.dispatchDraw(canvas);
		} catch (Exception ignored) {
		}
		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		clipPath = new Path();
		// Corners use the same radius on both axes, so they are circular arcs.
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
	}

	/**
	 * Takes effect only when the path is next rebuilt in `onSizeChanged`; no redraw is requested
	 * here.
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}
}
