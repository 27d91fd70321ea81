/*
 * Binds views from a source hierarchy into the AttachmentListDrawer's fields and routes clicks on
 * four buttons to its handler methods, then undoes both in unbind. The constructor looks up each
 * view by id and stores it on the target. For each clickable view it attaches a debounced click
 * listener that calls the matching target method. The clickable views are also kept in this
 * binding's own fields. This lets unbind detach their listeners after the target's fields have
 * been cleared.
 */
package com.nhn.pwe.android.core.mail.ui.main.write.drawer;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class AttachmentListDrawer_ViewBinding implements Unbinder {
  private AttachmentListDrawer target;

  /**
   * Kept here so unbind can remove the click listener. The gallery, capture and phone buttons get
   * no field on the target, so these fields are the only references held to them.
   */
  private View myboxButtonView;

  private View galleryButtonView;

  private View captureButtonView;

  private View phoneButtonView;

  @UiThread
  public AttachmentListDrawer_ViewBinding(final AttachmentListDrawer target, View source) {
    this.target = target;

    // Reused for each clickable lookup. Each description string names the bound field or method,
    // so an error for a missing id can name what it was needed for.
    View view;
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    view = Utils.findRequiredView(source, R.id.mybox_button, "field 'myboxButton' and method 'onMyBoxClicked'");
    target.myboxButton = view;
    myboxButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyBoxClicked();
      }
    });
    target.myboxDivider = Utils.findRequiredView(source, R.id.mybox_divider, "field 'myboxDivider'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.attachment_list_view, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.gallery_button, "method 'onGalleryClicked'");
    galleryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.capture_button, "method 'onCaptureClicked'");
    captureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_button, "method 'onPhoneClicked'");
    phoneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentListDrawer target = this.target;
    // A second unbind fails here, because target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.myboxButton = null;
    target.myboxDivider = null;
    target.listView = null;

    // Listeners are removed before the references are dropped, so these views stop calling methods
    // on the target after it is released.
    myboxButtonView.setOnClickListener(null);
    myboxButtonView = null;
    galleryButtonView.setOnClickListener(null);
    galleryButtonView = null;
    captureButtonView.setOnClickListener(null);
    captureButtonView = null;
    phoneButtonView.setOnClickListener(null);
    phoneButtonView = null;
  }
}
