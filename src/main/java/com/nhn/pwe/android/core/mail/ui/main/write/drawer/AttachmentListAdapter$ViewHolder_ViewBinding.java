/*
 * Binds an AttachmentListAdapter.ViewHolder to the child views of one list row. The constructor
 * looks up each required child of the source view by id and casts it into the holder's fields. It
 * also attaches debounced click listeners that forward thumbnail and delete taps to the holder's
 * onThumbnail and onDelete. The binding keeps its own references to the two clickable views so
 * unbind can detach their listeners later. unbind may run only once, and afterwards the holder's
 * view fields are null.
 */
package com.nhn.pwe.android.core.mail.ui.main.write.drawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class AttachmentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings were already released.
   */
  private AttachmentListAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener placed on the thumbnail.
   */
  private View thumbnailView;

  private View deleteView;

  @UiThread
  public AttachmentListAdapter$ViewHolder_ViewBinding(final AttachmentListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the row layout lacks this id, and the description string is what
    // the error message names.
    view = Utils.findRequiredView(source, R.id.thumbnail, "field 'thumbnail' and method 'onThumbnail'");
    target.thumbnail = Utils.castView(view, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    thumbnailView = view;
    // The debouncing listener drops a tap that arrives while an earlier tap is still being
    // dispatched, so a quick double tap calls onThumbnail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThumbnail();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'name'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size_text, "field 'size'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'delete' and method 'onDelete'");
    target.delete = Utils.castView(view, R.id.delete_button, "field 'delete'", ImageButton.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete();
      }
    });
    target.bigFileMark = Utils.findRequiredViewAsType(source, R.id.big_file_mark, "field 'bigFileMark'", TextView.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.overlay_layout, "field 'overlay'", ViewGroup.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_image, "field 'progress'", ImageView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentListAdapter.ViewHolder target = this.target;
    // A second call fails here instead of dereferencing the view references already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.name = null;
    target.size = null;
    target.delete = null;
    target.bigFileMark = null;
    target.overlay = null;
    target.progress = null;
    target.statusText = null;

    // Removing the listeners stops the views from keeping the holder reachable through the
    // anonymous listener objects.
    thumbnailView.setOnClickListener(null);
    thumbnailView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
