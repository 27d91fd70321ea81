/*
 * Draws a one-line title with an optional count badge (a dot bitmap, then the count) directly on
 * the canvas, centered on the action bar height. setText and setCount store values and invalidate.
 * onDraw measures the badge first, then cuts the title with an ellipsis to fit the remaining
 * width. Fake action mode only swaps the title color. Accessibility events get the bare title in
 * not-read-count mode, or the title formatted with the count otherwise.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.nhn.pwe.android.mail.core.R;
import com.nhncorp.nelo2.android.util.StringUtils;

/**
 * Special view for actionbar situation.
 *
 */
public class ActionBarTitleView extends View {
    /**
     * Fallback gap; init replaces it with the actionbar_title_padding dimension. It separates
     * title, dot and count.
     */
    private int paddingEachElement = 4;
    private final static String ELLIPSIZE = "...";
    /**
     * Counts above this are shown as "999+".
     */
    private final static int MAX_COUNT = 999;

    private TextPaint titleTextPaint;
    private TextPaint titleCountPaint;
    private Bitmap titleCountDot;
    /**
     * Width of "..." in the title paint, reserved when the title must be truncated.
     */
    private int titleTextEllipsizeWidth;
    private int defaultTitleColor;
    private int actionTitleColor;

    private String text = "";
    private int count = 0;
    /**
     * Display form of count; empty when count is zero, which onDraw treats as no badge.
     */
    private String countText = "";

    private int actionbarHeight = 0;
    private boolean notReadCount = false;

    public ActionBarTitleView(Context context) {
        super(context);
        init(context);
    }

    public ActionBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionBarTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        actionbarHeight = getResources().getDimensionPixelSize(R.dimen.fragment_actionbar_height);
        defaultTitleColor = getResources().getColor(R.color.gray_33);
        actionTitleColor = getResources().getColor(R.color.white);

        titleTextPaint = new TextPaint();
        titleTextPaint.setAntiAlias(true);
        titleTextPaint.setColor(defaultTitleColor);
        titleTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.actionbar_title_text_size));
        titleTextPaint.setFakeBoldText(true);
        // Measured after text size and fake bold are set, since both change the width.
        titleTextEllipsizeWidth = (int) titleTextPaint.measureText(ELLIPSIZE);

        titleCountPaint = new TextPaint();
        titleCountPaint.setAntiAlias(true);
        titleCountPaint.setColor(getResources().getColor(R.color.actionBarUnreadCount));
        titleCountPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.actionbar_title_count_size));

        titleCountDot = BitmapFactory.decodeResource(getResources(), R.drawable.title_bar_txt_dot);

        paddingEachElement = getResources().getDimensionPixelSize(R.dimen.actionbar_title_padding);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        // Zero clears the badge; e.g. 1500 shows "999+", 42 shows "42". Negative values are not
        // special-cased and show as their number.
        if (count == 0) {
            countText = "";
            invalidate();
        } else {
            if (count > MAX_COUNT) {
                countText = Integer.toString(MAX_COUNT) + "+";
            } else {
                countText = Integer.toString(count);
            }

            invalidate();
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Only the title paint is recolored; the count keeps its color.
     */
    public void startFakeActionMode() {
        titleTextPaint.setColor(actionTitleColor);
        invalidate();
    }

    public void finishFakeActionMode() {
        titleTextPaint.setColor(defaultTitleColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers text vertically: ascent is negative, so the baseline moves below the middle.
        // E.g. height 56, ascent -15, descent 4 gives 28 - (-5.5) = 33.5, truncated to 33.
        int vertical = (int) (actionbarHeight / 2 - (titleTextPaint.descent() + titleTextPaint.ascent()) / 2);

        float countTextWidth = titleCountPaint.measureText(countText);
        // A non-empty count also reserves the dot width and two paddings, one before the dot and
        // one between dot and count.
        if (countTextWidth > 0) {
            countTextWidth += titleCountDot.getWidth() + paddingEachElement * 2;
        }

        String displayText = text;
        int displayTextWidth = (int) titleTextPaint.measureText(text);
        int enableTextWidth = (int) (canvas.getWidth() - countTextWidth);

        // Too-wide titles keep as many characters as fit in the space minus the ellipsis; e.g. 300
        // px with a 20 px "..." keeps what fits in 280 px. The width is then set to the full space
        // so the badge starts right after it.
        if (displayTextWidth > enableTextWidth) {
            int trimEnd = titleTextPaint.breakText(
                text.toCharArray(), 0, text.length(), enableTextWidth - titleTextEllipsizeWidth, null);
            displayText = text.substring(0, trimEnd) + ELLIPSIZE;
            displayTextWidth = enableTextWidth;
        }

        canvas.drawText(displayText, 0, vertical, titleTextPaint);

        if (countTextWidth > 0) {
            // save/restore undoes the translations. The dot is centered on the bar height, and the
            // count shares the title's baseline.
            canvas.save();
            canvas.translate(displayTextWidth + paddingEachElement, 0);
            canvas.drawBitmap(titleCountDot, 0, actionbarHeight / 2 - titleCountDot.getHeight() / 2, null);
            canvas.translate(titleCountDot.getWidth() + paddingEachElement, 0);
            canvas.drawText(countText, 0, vertical, titleCountPaint);
            canvas.restore();
        }
    }

    public void setNotReadCountMode(boolean notReadCount) {
    	this.notReadCount = notReadCount;
    }
    
    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
    	// An empty title leaves the event's description unset.
    	if (!StringUtils.isEmpty(text)) {
	    	event.setContentDescription(notReadCount?text:getResources().getString(R.string.app_accessible_mail_list_title, text, count));
    	}
    }
}
