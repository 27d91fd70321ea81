/*
 * Sets MailReadMoreContainer's addressListView to the ListView with id mailReadDrawerMoreListView
 * inside the source view; findRequiredViewAsType fails if it is absent or not a ListView. unbind
 * nulls the field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;

public class MailReadMoreContainer_ViewBinding implements Unbinder {
  private MailReadMoreContainer target;

  @UiThread
  public MailReadMoreContainer_ViewBinding(MailReadMoreContainer target, View source) {
    this.target = target;

    target.addressListView = Utils.findRequiredViewAsType(source, R.id.mailReadDrawerMoreListView, "field 'addressListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailReadMoreContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressListView = null;
  }
}
