/*
 * Connects the dialog's two option views to OfficeSelectDialog: clicking the install view calls
 * installOffice and clicking the other view calls openOtherApp. The views are kept in fields only
 * so unbind can remove their listeners. A null target marks a binding that has already been
 * cleared.
 */
package com.nhn.pwe.android.mail.core.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;

/**
 * Sets the dialog's two click handlers. unbind clears them.
 */
public class OfficeSelectDialog_ViewBinding implements Unbinder {
  private OfficeSelectDialog target;

  private View installOfficeView;

  private View openWithOthersView;

  @UiThread
  public OfficeSelectDialog_ViewBinding(final OfficeSelectDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id, and the description names the method
    // it was meant for.
    view = Utils.findRequiredView(source, R.id.officeSelectInstallOfficeView, "method 'installOffice'");
    installOfficeView = view;
    // The debounced listener keeps a quick double tap from calling the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.installOffice();
      }
    });
    view = Utils.findRequiredView(source, R.id.officeSelectOpenWithOthersView, "method 'openOtherApp'");
    openWithOthersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openOtherApp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    installOfficeView.setOnClickListener(null);
    installOfficeView = null;
    openWithOthersView.setOnClickListener(null);
    openWithOthersView = null;
  }
}
