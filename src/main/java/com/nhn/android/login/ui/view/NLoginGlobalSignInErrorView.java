package com.nhn.android.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Error line of a sign-in screen: shows the title (if any) above the message, and goes away when
 * the error is removed or there is nothing to show.
 */
public class NLoginGlobalSignInErrorView extends TextView {

    public NLoginGlobalSignInErrorView(Context context) {
        super(context);
    }

    public NLoginGlobalSignInErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorCode(String title, String message) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(message)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(message);
        }
        setText(text);
        setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void removeErrorMsg() {
        setText(null);
        setVisibility(View.GONE);
    }
}
