/*
 * Draws a stroked arc whose length follows the drawable's level. draw fits a centred square of the
 * smaller bound side into getBounds and sweeps a share of 360 degrees. onLevelChange, setAlpha and
 * setColorFilter each call invalidateSelf, so any change is redrawn.
 */
package com.nhn.pwe.android.mail.core.common.container;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * An attachment's download progress as a ring: the drawable's level (0 to 10000, set through
 * ImageView.setImageLevel) is the part of the circle drawn, clockwise from the top.
 */
public class CircleProgressDrawable extends Drawable {

    private static final int MAX_LEVEL = 10000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF arcBounds = new RectF();

    private final int strokeWidth;

    public CircleProgressDrawable(int strokeColor, int strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        // The stroke is centred on the arc's path, so the arc is inset by half its width to keep
        // the ring inside the square; size 48 with stroke 4 gives an arc rect 44 wide that starts
        // 2 px in.
        float inset = strokeWidth / 2f;
        float left = bounds.centerX() - size / 2f + inset;
        float top = bounds.centerY() - size / 2f + inset;
        arcBounds.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        // Level 2500 gives 360 * 2500 / 10000 = 90 degrees; the start angle of -90 puts that
        // quarter at twelve o'clock, since 0 degrees is three o'clock.
        float sweepAngle = 360f * getLevel() / MAX_LEVEL;
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true tells Drawable that the look changed with the level.
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because only the ring is painted and the rest of the bounds stay
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
