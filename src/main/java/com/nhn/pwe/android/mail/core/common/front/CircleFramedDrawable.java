/*
 * Builds a round avatar image once, at construction, and then only copies it out on each draw. The
 * constructor clears a new square bitmap, paints a filled circle into it, and then draws a
 * centered square crop of the source bitmap over the circle, so the picture shows only inside the
 * circle. When text is given, it also prepares a white one-character layout that draw() centers
 * over the circle. The image factory passes the caller's picture. The text factory passes a blank
 * bitmap of the same size, so only the circle's color shows behind the letter.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.nhn.pwe.android.mail.core.R;

import org.apache.commons.lang3.StringUtils;

public class CircleFramedDrawable extends Drawable {

	private final Paint paint;
	private final Bitmap bitmap;
	private final int size;
	private TextPaint textPaint = null;
	StaticLayout textLayout;

	/**
	 * The bitmap parameter is the source picture and shadows the field; this.bitmap is the new
	 * size-by-size output that draw() copies to the screen.
	 */
	private CircleFramedDrawable(Context context, Bitmap bitmap, int size, String text, String randomColorKey, int fontSize) {
		this.size = size;
		this.bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(this.bitmap);

		
		// These are the source's dimensions, not the output's, so the crop below is taken from the
		// caller's picture.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// centered square crop of the source bitmap
		int square = Math.min(width, height);
		// For a 200x100 source, square is 100, left is 50 and top is 0, giving the crop rect (50,
		// 0, 150, 100).
		int left = (width - square) / 2;
		int top = (height - square) / 2;
		Rect rect = new Rect(left, top, left + square, top + square);

		RectF rectF = new RectF(0, 0, size, size);

		Path path = new Path();
		path.addArc(rectF, 0, 360);

		// CLEAR makes every output pixel transparent, so the area outside the circle stays
		// see-through.
		canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
		
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		
		// With no key the paint keeps its default black, which is the case for the image factory.
		// With a key, the hash picks a color by remainder: a hash of -23 with 10 colors gives 23 %
		// 10 = 3.
		if (randomColorKey != null) {
			int rainbowColors[] = context.getResources().getIntArray(R.array.profile_background_colors);
			int color = Math.abs(randomColorKey.hashCode()) % rainbowColors.length;
			paint.setColor(rainbowColors[color]);
		}
		
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.FILL);
		
		// The filled circle is the mask that SRC_ATOP below draws into.
		canvas.drawPath(path, paint);

		// Only the first character is laid out. The layout width is that character's measured
		// width, so draw() can center the glyph by the layout's own size.
		if (!StringUtils.isEmpty(text)) {
			textPaint = new TextPaint();
			textPaint.setDither(true);
			textPaint.setAntiAlias(true);
			
			textPaint.setColor(Color.WHITE);
			
			
			textPaint.setTextSize(fontSize);
			
			String nessaryText = String.valueOf(text.charAt(0));
			
			float width6 = Layout.getDesiredWidth(nessaryText, textPaint);
			
			textLayout = new StaticLayout(nessaryText, textPaint, (int) width6, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		}
		
		
		// SRC_ATOP keeps the source only where the circle already has alpha, so the square crop
		// comes out round. The mode is cleared afterwards so that draw() copies the finished
		// bitmap with normal blending.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		
		canvas.drawBitmap(bitmap, rect, rectF, paint);
		paint.setXfermode(null);
	}

	public static CircleFramedDrawable createDrawable(Context context, Bitmap bitmap, float size) {
		// The text and key are null, so no letter is drawn and the -1 font size is never read.
		return getInstance(context, bitmap, size, null, null, -1);
	}
	
	public static CircleFramedDrawable createDrawable(Context context, float size, String text, String randomColorKey, int fontSize) {
		// The size is truncated to whole pixels. The blank source gives the circle nothing to
		// cover, so the key's color is what shows.
		Bitmap bitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
		return getInstance(context, bitmap, size, text, randomColorKey, fontSize);
	}

	private static CircleFramedDrawable getInstance(Context context, Bitmap bitmap, float size, String text, String randomColorKey, int fontSize) {
		return new CircleFramedDrawable(context, bitmap, (int) size, text, randomColorKey, fontSize);
	}

	@Override
	public void draw(Canvas canvas) {
		// The text is centered by translating by half the free space: with size 96 and a 30x40
		// layout, the shift is (33, 28). save and restore keep that shift off the caller's canvas.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		if (textLayout != null) {
			canvas.save();
			canvas.translate((size -textLayout.getWidth()) / 2, (size-textLayout.getHeight()) / 2);
			textLayout.draw(canvas);
			canvas.restore();
		}
		
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}
	
	@Override
	public int getIntrinsicHeight() {
		return size;
	}
	

	/**
	 * Alpha and color filters are ignored. The opacity is reported as translucent because the
	 * corners outside the circle are transparent.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
