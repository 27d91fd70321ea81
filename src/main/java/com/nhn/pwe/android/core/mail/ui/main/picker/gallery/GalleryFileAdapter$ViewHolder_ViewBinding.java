/*
 * Assigns the four image views of a gallery grid cell to its GalleryFileAdapter holder, and nulls
 * them on unbind. The holder's constructor reaches this through ButterKnife.bind. A second unbind
 * throws because target is already null.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class GalleryFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryFileAdapter.ViewHolder target;

  @UiThread
  public GalleryFileAdapter$ViewHolder_ViewBinding(GalleryFileAdapter.ViewHolder target, View source) {
    this.target = target;

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    // The field named checkbox is bound to the check_image view, so the id and the field name must
    // stay paired here and in the holder's annotation.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'checkbox'", ImageView.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.overlay_image, "field 'overlay'", ImageView.class);
    target.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFileAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.checkbox = null;
    target.overlay = null;
    target.videoIcon = null;
  }
}
