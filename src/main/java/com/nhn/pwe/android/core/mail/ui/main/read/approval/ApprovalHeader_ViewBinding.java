/*
 * Wires ApprovalHeader's annotated fields to views in its inflated layout and routes clicks on the
 * accept and reject buttons to its handlers. Field assignments and listeners are set in the
 * constructor, and unbind reverses them.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.approval;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class ApprovalHeader_ViewBinding implements Unbinder {
  private ApprovalHeader target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View acceptButtonView;

  private View rejectButtonView;

  @UiThread
  public ApprovalHeader_ViewBinding(final ApprovalHeader target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no view with the id, so a missing button
    // fails at bind time.
    view = Utils.findRequiredView(source, R.id.mail_read_approval_accept, "field 'approvalAcceptButton' and method 'onApprovalAccept'");
    target.approvalAcceptButton = view;
    acceptButtonView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, which keeps a double tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApprovalAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_read_approval_reject, "field 'approvalRejectButton' and method 'onApprovalReject'");
    target.approvalRejectButton = view;
    rejectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApprovalReject();
      }
    });
    target.rejectReasonLayout = Utils.findRequiredView(source, R.id.mail_read_approval_reject_info_layout, "field 'rejectReasonLayout'");
    target.rejectReasonDivider = Utils.findRequiredView(source, R.id.mail_read_approval_reject_info_layout_divide, "field 'rejectReasonDivider'");
    target.rejectReasonText = Utils.findRequiredViewAsType(source, R.id.mail_read_approval_reject_reason, "field 'rejectReasonText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalHeader target = this.target;
    // A second unbind call throws instead of failing on the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.approvalAcceptButton = null;
    target.approvalRejectButton = null;
    target.rejectReasonLayout = null;
    target.rejectReasonDivider = null;
    target.rejectReasonText = null;

    // Listeners are removed so the views no longer hold a reference back to the header.
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    rejectButtonView.setOnClickListener(null);
    rejectButtonView = null;
  }
}
