/*
 * Binds the fields of one adapter row holder to the views of an inflated row, and sends clicks on
 * the row's cancel button to the holder's onCanceled handler. The constructor looks up each view
 * by id through ButterKnife's Utils, which fails if a required view is missing or has the wrong
 * type. It keeps the cancel button in its own field so that unbind can detach the listener after
 * the holder's fields are nulled. unbind works only once: it clears target first, so a second call
 * throws.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.receipt;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class ReadStatusDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReadStatusDetailAdapter.ViewHolder target;

  /**
   * Holds the cancel button apart from the target so that unbind can still reach it after
   * target.cancelButton is set to null.
   */
  private View viewCancelButton;

  @UiThread
  public ReadStatusDetailAdapter$ViewHolder_ViewBinding(final ReadStatusDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.nameView = Utils.findRequiredViewAsType(source, R.id.readStatusDetailNameView, "field 'nameView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.readStatusDetailAddressView, "field 'addressView'", TextView.class);
    target.readStatusView = Utils.findRequiredViewAsType(source, R.id.readStatusView, "field 'readStatusView'", TextView.class);
    target.cancelStatusView = Utils.findRequiredViewAsType(source, R.id.cancelStatusView, "field 'cancelStatusView'", TextView.class);
    // The description string names both the field and the method, and it only appears in the error
    // raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.readStatusDetailCancelButton, "field 'cancelButton' and method 'onCanceled'");
    target.cancelButton = Utils.castView(view, R.id.readStatusDetailCancelButton, "field 'cancelButton'", TextView.class);
    viewCancelButton = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, so a
    // double tap does not start two cancel confirmations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCanceled(v);
      }
    });
    target.cancelProgress = Utils.findRequiredViewAsType(source, R.id.readStatusDetailCancelProgress, "field 'cancelProgress'", ProgressBar.class);
    target.readDateView = Utils.findRequiredViewAsType(source, R.id.readStatusDetailReadDateView, "field 'readDateView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadStatusDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled is what makes a repeated unbind fail at the
    // null check above.
    this.target = null;

    target.nameView = null;
    target.addressView = null;
    target.readStatusView = null;
    target.cancelStatusView = null;
    target.cancelButton = null;
    target.cancelProgress = null;
    target.readDateView = null;

    // Detaching the listener drops the anonymous class's reference to the holder, so the recycled
    // row no longer reaches it.
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
  }
}
