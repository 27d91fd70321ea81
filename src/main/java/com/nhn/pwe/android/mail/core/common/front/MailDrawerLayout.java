package com.nhn.pwe.android.mail.core.common.front;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A DrawerLayout that can yield touches: while yielding (the drawer locked closed), it leaves every
 * touch to its children, so the page under it scrolls and clicks as if no drawer were there.
 */
public class MailDrawerLayout extends DrawerLayout {

    private boolean yieldTouchEvent = false;

    public MailDrawerLayout(Context context) {
        super(context);
    }

    public MailDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setYieldTouchEvent(boolean yieldTouchEvent) {
        this.yieldTouchEvent = yieldTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (yieldTouchEvent) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (yieldTouchEvent) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
