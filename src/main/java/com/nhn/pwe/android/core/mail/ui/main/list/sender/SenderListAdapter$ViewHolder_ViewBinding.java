/*
 * Fills the sender-group row holder's view fields from views found by id under a row view, and
 * clears them on unbind. SenderListAdapter.ViewHolder calls ButterKnife.bind in its constructor,
 * which ends up running this binding for that holder.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.sender;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class SenderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SenderListAdapter.ViewHolder target;

  /**
   * Lookups throw when an id is absent or has the wrong type, so the row layout must contain all
   * five ids.
   */
  @UiThread
  public SenderListAdapter$ViewHolder_ViewBinding(SenderListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.groupContainer = Utils.findRequiredViewAsType(source, R.id.senderGroupContainer, "field 'groupContainer'", ViewGroup.class);
    target.senderNameView = Utils.findRequiredViewAsType(source, R.id.senderNameView, "field 'senderNameView'", TextView.class);
    target.senderVipMarkView = Utils.findRequiredViewAsType(source, R.id.senderVipMarkView, "field 'senderVipMarkView'", TextView.class);
    target.senderUnreadCountView = Utils.findRequiredViewAsType(source, R.id.senderUnreadCountView, "field 'senderUnreadCountView'", TextView.class);
    // The divider is kept as a plain View because it is only shown or hidden.
    target.senderGroupDivider = Utils.findRequiredView(source, R.id.senderGroupDivider, "field 'senderGroupDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SenderListAdapter.ViewHolder target = this.target;
    // A second unbind throws because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupContainer = null;
    target.senderNameView = null;
    target.senderVipMarkView = null;
    target.senderUnreadCountView = null;
    target.senderGroupDivider = null;
  }
}
