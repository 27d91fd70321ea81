/*
 * Reserves a fixed width by height box in the text line and draws the drawable scaled into it,
 * whatever bounds the drawable itself has.
 */
package com.nhn.pwe.android.mail.core.common.richeditor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A sticker in the body being written: drawn at the given width and height, and written to HTML
 * as an image whose source is the sticker's image URL.
 */
public class StickerImageSpan extends ImageSpan {

    private final int width;

    private final int height;

    public StickerImageSpan(Drawable drawable, String source, int verticalAlignment, int width, int height) {
        super(drawable, source, verticalAlignment);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is null when only the width is wanted. Otherwise the line grows to the sticker's
        // height above the baseline with nothing below, so height 40 sets ascent and top to -40.
        if (fm != null) {
            fm.ascent = -height;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // By default the sticker's bottom sits on the line's bottom. With ALIGN_BASELINE it sits
        // on the baseline y instead, so y 100 and height 40 start drawing at 60.
        int transY = bottom - height;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = y - height;
        }
        canvas.translate(x, transY);
        // Saving and restoring the bounds leaves the drawable exactly as it was before this draw,
        // even though it was stretched to the span's size.
        android.graphics.Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        canvas.restore();
    }
}
