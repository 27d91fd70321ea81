/*
 * ButterKnife binding for ForwardNotAllowedHeader: the constructor finds the required text view in
 * the inflated source view and assigns it to the header's field, and unbind clears that field
 * again.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.notice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class ForwardNotAllowedHeader_ViewBinding implements Unbinder {
    private ForwardNotAllowedHeader target;

    @UiThread
    public ForwardNotAllowedHeader_ViewBinding(ForwardNotAllowedHeader target, View source) {
        this.target = target;

        target.noticeText = Utils.findRequiredViewAsType(source, R.id.mail_read_header_info_text_view, "field 'noticeText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForwardNotAllowedHeader target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noticeText = null;
    }
}
