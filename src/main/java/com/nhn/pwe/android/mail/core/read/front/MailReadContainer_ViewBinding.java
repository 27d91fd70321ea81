/*
 * Sets MailReadContainer's pager field to the MailReadViewPager with id mailReadViewPager inside
 * the source view; findRequiredViewAsType fails if it is absent or of another type. unbind clears
 * the field and may run once only, since a second call throws IllegalStateException.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;

public class MailReadContainer_ViewBinding implements Unbinder {
  private MailReadContainer target;

  @UiThread
  public MailReadContainer_ViewBinding(MailReadContainer target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.mailReadViewPager, "field 'pager'", MailReadViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailReadContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
