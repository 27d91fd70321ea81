/*
 * A Toolbar for the action bar that gives each child added without its own layout params a right
 * margin taken from actionbar_right_margin.
 */
package com.nhn.pwe.android.core.mail.ui.main.actionbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.nhn.android.mail.R;

/**
 * 액션바용 툴바
 *
 */
public class BaseToolbar extends Toolbar {

    public BaseToolbar(Context context) {
        super(context);
    }

    public BaseToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        LayoutParams result = super.generateDefaultLayoutParams();

        // getDimensionPixelOffset truncates the dimension to a whole pixel count.
        int marginRight = getResources().getDimensionPixelOffset(R.dimen.actionbar_right_margin);
        result.rightMargin = marginRight;

        return result;
    }
}
