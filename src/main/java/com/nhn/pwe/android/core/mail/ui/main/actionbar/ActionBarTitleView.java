package com.nhn.pwe.android.core.mail.ui.main.actionbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.nhn.android.mail.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 액션바 타이틀
 *
 */
public class ActionBarTitleView extends View {
    private static final String ELLIPSIS = "...";
    private static final int MAX_DISPLAY_COUNT = 999 ;
    private int barHeight = 0;
    private int titleColor;
    private int highlightColor;
    private int titlePadding = 4;
    private TextPaint titlePaint;
    private TextPaint countPaint;
    private Bitmap dotBitmap;
    private int ellipsisWidth;
    private String titleText = "";
    private int count = 0;
    private String countText = "";
    private int countRightMargin;
    private boolean hasCountRightMargin = false;
    private boolean showUnreadCount = true; //default: 개수를 보여준다.


    public ActionBarTitleView(Context context) {
        super(context);
        initPaints(context);
    }

    private void initPaints(Context context) {
        barHeight = getResources().getDimensionPixelSize(R.dimen.fragment_actionbar_height);

        // 타이틀 텍스트 설정
        titleColor = getResources().getColor(R.color.gray_33);
        highlightColor = getResources().getColor(R.color.white);
        titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.actionbar_title_text_size));
        titlePaint.setFakeBoldText(true);
        ellipsisWidth = (int) titlePaint.measureText(ELLIPSIS);

        // 읽지 않은 카운팅
        countPaint = new TextPaint();
        countPaint.setAntiAlias(true);
        countPaint.setColor(getResources().getColor(R.color.actionBarUnreadCount));
        countPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.actionbar_title_count_size));

        dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.title_bar_txt_dot);

        titlePadding = getResources().getDimensionPixelSize(R.dimen.actionbar_title_padding);
        countRightMargin = getResources().getDimensionPixelSize(R.dimen.actionbar_count_right_margin);
    }


    public void setNormalTitleColor() {
        titlePaint.setColor(titleColor);
        invalidate();
    }

    public void setHighlightTitleColor() {
        titlePaint.setColor(highlightColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 중앙에 그릴 을 위한 baseline 위치 계산
        int paintBaseLine = (int) (barHeight / 2 - ((titlePaint.descent() + titlePaint.ascent()) / 2));

        // 그려질 총 너비 계산하여 + Title 이 길 경우 ... 처리
        int totalWidth = 0;
        float countWidth = countPaint.measureText(countText);
        if (countWidth > 0) {
            countWidth = dotBitmap.getWidth() + countWidth + titlePadding * 2 + (hasCountRightMargin ? countRightMargin : 0);
        }

        String drawText = titleText;
        totalWidth = (int) titlePaint.measureText(drawText);
        // 그려질 공간이 부족해서, 구분 문자열 처리후 재계산
        if (totalWidth > (int) (canvas.getWidth() - countWidth)) {
            totalWidth = (int) (canvas.getWidth() - countWidth);
            int breakTextCount = titlePaint.breakText(titleText.toCharArray(), 0, titleText.length(), totalWidth - ellipsisWidth, null);
            drawText = titleText.substring(0, breakTextCount) + ELLIPSIS;
        }

        canvas.drawText(drawText, 0, paintBaseLine, titlePaint);

        if (countWidth > 0) {
            // Text Draw 를 위한 탭 canvas 영역 Text 크기 만큼 이동
            canvas.save();
            canvas.translate(totalWidth + titlePadding, 0);
            canvas.drawBitmap(dotBitmap, 0, barHeight / 2 - (dotBitmap.getHeight() / 2) , null);
            canvas.translate(dotBitmap.getWidth() + titlePadding, 0);
            canvas.drawText(countText, 0, paintBaseLine, countPaint);
            canvas.restore();
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (!StringUtils.isEmpty(titleText)) {
            String description = showUnreadCount ? getResources().getString(R.string.app_accessible_mail_list_title, titleText, count) : titleText;
            event.setContentDescription(description);
        }

        super.onPopulateAccessibilityEvent(event);
    }

    public void setCount(int count) {
        this.count = count;

        if (this.count == 0) {
            this.countText = "";
        } else {
            if (count > MAX_DISPLAY_COUNT) {
                this.countText = "999+";
            } else {
                this.countText = Integer.toString(this.count);
            }
            invalidate();
        }
    }

    public void setText(String text) {
        this.titleText = text;
        invalidate();
    }

    public ActionBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ActionBarTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    public int getCount() {
        return count;
    }

    public void setHasCountRightMargin(boolean hasCountRightMargin) {
        this.hasCountRightMargin = hasCountRightMargin;
    }

    public void setShowUnreadCount(boolean showUnreadCount) {
        this.showUnreadCount = showUnreadCount;
    }
}
