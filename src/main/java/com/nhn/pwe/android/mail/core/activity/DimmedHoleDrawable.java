/*
 * Draws a full-bounds colour layer with a transparent circle punched into it, placed by gravity
 * and margins. On each bounds change it builds a new bitmap the size of the bounds, fills it with
 * the colour and clears the circle; draw only copies that bitmap, so it relies on bounds having
 * been set first.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class DimmedHoleDrawable extends Drawable { 

	private Bitmap bitmap;
	private Paint paint;

	private int gravity;
	private int backgoundColor;
	private int cx;
	private int cy;
	private int radius;
	private int topMargin;
	private int leftMargin;
	private int bottomMargin;
	private int rightMargin;

	public DimmedHoleDrawable(int backgoundColor, int gravity, int radius, int topMargin, int leftMargin, int bottomMargin, int rightMargin){
		this.gravity = gravity;
		this.backgoundColor = backgoundColor;
		this.radius = radius;
		this.topMargin = topMargin;
		this.leftMargin = leftMargin;
		this.bottomMargin = bottomMargin;
		this.rightMargin = rightMargin;
		this.paint = new Paint();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		// ARGB_4444 keeps an alpha channel, which the hole needs; bounds of zero width or height
		// make createBitmap throw, so the drawable needs non-empty bounds.
		this.bitmap = Bitmap.createBitmap(bounds.width() , bounds.height(), Bitmap.Config.ARGB_4444);

		Canvas tempcanvas = new Canvas(this.bitmap);
		tempcanvas.drawColor(this.backgoundColor);

		// Only LEFT and RIGHT set cx; with centre, fill or no horizontal gravity, cx keeps its
		// previous value, starting at 0. Example: bounds.right 1080, radius 40 and rightMargin 20
		// give cx = 1080 - 40 - 20 = 1020.
		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.LEFT: 
			cx = radius + leftMargin;
			break; 
		case Gravity.CENTER_HORIZONTAL: 
			break;
		case Gravity.RIGHT: 
			cx = bounds.right - radius - rightMargin;
			break;
		case Gravity.FILL_HORIZONTAL:
			break;
		default : 
			break;
		}
		// Same rule vertically: TOP gives cy = radius + topMargin, e.g. 40 + 10 = 50, and BOTTOM
		// measures up from bounds.bottom.
		switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP: 
			cy = radius + topMargin;
			break; 
		case Gravity.CENTER_VERTICAL: 
			break;
		case Gravity.BOTTOM: 
			cy = bounds.bottom - radius - bottomMargin;
			break;
		case Gravity.FILL_VERTICAL:
			break;
		default : 
			break;
		} 
		// 원 영역을 투명하게 뚫는다
		Paint paintWhite = new Paint();
		// DST_IN keeps the destination only where the source has alpha, so with alpha 0 the
		// circle's pixels become fully transparent; anti-aliasing softens the circle's edge.
		paintWhite.setAlpha(0);
		paintWhite.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		paintWhite.setAntiAlias(true);
		tempcanvas.drawCircle(cx , cy, radius, paintWhite);

	}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() { 
			return PixelFormat.UNKNOWN;
		} 
}
