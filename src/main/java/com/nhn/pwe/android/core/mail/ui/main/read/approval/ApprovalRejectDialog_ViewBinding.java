/*
 * Connects ApprovalRejectDialog's reason field to its EditText and routes focus changes on that
 * field, plus clicks on OK and cancel, to the dialog's handlers. The constructor finds each view
 * and installs its listener, and unbind clears the field and removes all three listeners.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.approval;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class ApprovalRejectDialog_ViewBinding implements Unbinder {
  private ApprovalRejectDialog target;

  private View okButtonView;

  private View reasonTextView;

  private View cancelButtonView;

  @UiThread
  public ApprovalRejectDialog_ViewBinding(final ApprovalRejectDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mail_read_approval_reject_reason_text, "field 'rejectReasonText' and method 'onReasonTextFocused'");
    // castView fails with the given description if the view with this id is not an EditText.
    target.rejectReasonText = Utils.castView(view, R.id.mail_read_approval_reject_reason_text, "field 'rejectReasonText'", EditText.class);
    reasonTextView = view;
    // Focus events are passed on without debouncing, so every focus gain reaches
    // onReasonTextFocused.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onReasonTextFocused(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_approval_reject_ok, "method 'onOK'");
    okButtonView = view;
    // Debounced, so a quick double tap on OK does not call the listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK();
      }
    });
    view = Utils.findRequiredView(source, R.id.read_approval_reject_cancel, "method 'onCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalRejectDialog target = this.target;
    // Unbinding twice throws rather than clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the reason field is cleared on the dialog; the buttons were never stored on it.
    target.rejectReasonText = null;

    reasonTextView.setOnFocusChangeListener(null);
    reasonTextView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
