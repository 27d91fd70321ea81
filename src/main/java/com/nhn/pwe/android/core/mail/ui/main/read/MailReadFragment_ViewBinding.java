/*
 * Finds MailReadFragment's pager in the inflated layout and assigns it to the fragment's field,
 * then clears that field when unbind is called.
 */
package com.nhn.pwe.android.core.mail.ui.main.read;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailReadFragment_ViewBinding implements Unbinder {
  private MailReadFragment target;

  @UiThread
  public MailReadFragment_ViewBinding(MailReadFragment target, View source) {
    this.target = target;

    // Throws if the layout has no mail_view_pager view or if that view is not a MailReadViewPager.
    target.pager = Utils.findRequiredViewAsType(source, R.id.mail_view_pager, "field 'pager'", MailReadViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailReadFragment target = this.target;
    // Clearing target first means a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
