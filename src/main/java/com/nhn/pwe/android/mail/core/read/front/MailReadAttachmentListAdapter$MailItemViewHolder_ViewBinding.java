/*
 * Binds the view fields of a MailItemViewHolder to the child views of one attachment row, and
 * clears them again. The constructor finds each id under the source view, checks its type and
 * writes it into the holder. unbind then nulls every field and drops the target, so each binding
 * can be released only once.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;

public class MailReadAttachmentListAdapter$MailItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null marks a binding that has already been released by unbind.
   */
  private MailReadAttachmentListAdapter.MailItemViewHolder target;

  @UiThread
  public MailReadAttachmentListAdapter$MailItemViewHolder_ViewBinding(
      MailReadAttachmentListAdapter.MailItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is absent under source or the
    // view has another type; the quoted string names the field in that message, so a layout
    // without one of these ids cannot yield a half-bound holder.
    target.attachmentImageFrameView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentFrameLayout, "field 'attachmentImageFrameView'", FrameLayout.class);
    target.attachmentPlaceHolderView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentPlaceHolderView, "field 'attachmentPlaceHolderView'", ImageView.class);
    target.attachmentImageView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentImageView, "field 'attachmentImageView'", ImageView.class);
    target.attachmentFileNameTextView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentItemFileNameTextView, "field 'attachmentFileNameTextView'", TextView.class);
    target.attachmentFileSizeTextView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentItemFileSizeTextView, "field 'attachmentFileSizeTextView'", TextView.class);
    target.attachmentMoreImageView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentItemMoreImageView, "field 'attachmentMoreImageView'", ImageView.class);
    target.attachmentMoreShareImageView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentItemMoreShareImageView, "field 'attachmentMoreShareImageView'", ImageView.class);
    target.attachmentMoreDownImageView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentItemMoreDownImageView, "field 'attachmentMoreDownImageView'", ImageView.class);
    target.attachmentMoreNdriveImageView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentItemMoreNdriveImageView, "field 'attachmentMoreNdriveImageView'", ImageView.class);
    target.attachmentMoreLayout = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentItemMoreLayout, "field 'attachmentMoreLayout'", ViewGroup.class);
    target.attachmentFileStoredTextView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentItemFileStoredTextView, "field 'attachmentFileStoredTextView'", TextView.class);
    // The status layout id is bound to the field the adapter uses as its dim overlay.
    target.attachmentDimLayout = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentItemStatusLayout, "field 'attachmentDimLayout'", ViewGroup.class);
    // The status progress view is an ImageView, not a ProgressBar; the holder later gives it a
    // level-driven drawable.
    target.attachmentDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentItemStatusProgressImageView, "field 'attachmentDownloadProgressBar'", ImageView.class);
    target.attachmentWaitTextView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentItemStatusWaitTextView, "field 'attachmentWaitTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailReadAttachmentListAdapter.MailItemViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder even while the nulling runs.
    this.target = null;

    // Nulling each field stops the holder from keeping the row's views reachable after it is
    // unbound.
    target.attachmentImageFrameView = null;
    target.attachmentPlaceHolderView = null;
    target.attachmentImageView = null;
    target.attachmentFileNameTextView = null;
    target.attachmentFileSizeTextView = null;
    target.attachmentMoreImageView = null;
    target.attachmentMoreShareImageView = null;
    target.attachmentMoreDownImageView = null;
    target.attachmentMoreNdriveImageView = null;
    target.attachmentMoreLayout = null;
    target.attachmentFileStoredTextView = null;
    target.attachmentDimLayout = null;
    target.attachmentDownloadProgressBar = null;
    target.attachmentWaitTextView = null;
  }
}
