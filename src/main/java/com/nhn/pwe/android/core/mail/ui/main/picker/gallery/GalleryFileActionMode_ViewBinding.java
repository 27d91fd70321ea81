/*
 * Binds a GalleryFileActionMode's attach button and count text, and wires the button's click to
 * onAttachButtonClicked. The button is also kept in attachButtonView so the listener can be
 * removed later. unbind nulls the fields, detaches the listener and throws on a second call.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.gallery;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class GalleryFileActionMode_ViewBinding implements Unbinder {
  private GalleryFileActionMode target;

  private View attachButtonView;

  @UiThread
  public GalleryFileActionMode_ViewBinding(final GalleryFileActionMode target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.attach_button, "field 'attachButton' and method 'onAttachButtonClicked'");
    target.attachButton = Utils.castView(view, R.id.attach_button, "field 'attachButton'", Button.class);
    attachButtonView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the main thread has
    // finished with the current one, so a fast double tap normally reaches onAttachButtonClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachButtonClicked();
      }
    });
    target.selectedCount = Utils.findRequiredViewAsType(source, R.id.selected_count, "field 'selectedCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFileActionMode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachButton = null;
    target.selectedCount = null;

    // Clearing the listener removes the button's reference back to target, which was just
    // released.
    attachButtonView.setOnClickListener(null);
    attachButtonView = null;
  }
}
