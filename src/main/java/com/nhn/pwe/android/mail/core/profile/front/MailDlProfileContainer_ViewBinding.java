/*
 * Butter Knife binding for MailDlProfileContainer. The constructor looks up four views by id in
 * source and assigns them to the container's fields. It also wires clicks on the email layout to
 * clickEmail through a DebouncingOnClickListener, which drops rapid repeat clicks. unbind reverses
 * this: it nulls those fields and removes the listener.
 */
package com.nhn.pwe.android.mail.core.profile.front;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;

public class MailDlProfileContainer_ViewBinding implements Unbinder {
  private MailDlProfileContainer target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View emailLayoutView;

  @UiThread
  public MailDlProfileContainer_ViewBinding(final MailDlProfileContainer target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.mailDlProfileInfoListView, "field 'listView'", MaxRowListView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.mailDlProfileTopEmailTextView, "field 'emailView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.mailDlProfileTopNameTextView, "field 'nameView'", TextView.class);
    target.emailArowView = Utils.findRequiredViewAsType(source, R.id.mailDlProfileTopEmailArrowImageView, "field 'emailArowView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mailDlProfileTopEmailLayoutView, "method 'clickEmail'");
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MailDlProfileContainer target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emailView = null;
    target.nameView = null;
    target.emailArowView = null;

    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
  }
}
