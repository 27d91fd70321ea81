package com.nhn.pwe.android.mail.core.read.front;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The old core's name for the touch-forwarding frame layout of the other tree
 * (com.nhn.pwe.android.core.mail.ui.main.widgets.layout.TouchableFrameLayout), which does the work;
 * EMPTY is that class's listener that consumes nothing.
 */
public class TouchableFrameLayout extends com.nhn.pwe.android.core.mail.ui.main.widgets.layout.TouchableFrameLayout {

    public static final OnTouchableEventListener EMPTY = EMPTY_LISTENER;

    public TouchableFrameLayout(Context context) {
        super(context);
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
