/*
 * Connects one attachment row's views to an AttachmentListAdapter.ViewHolder and sends their
 * clicks to its handlers. The constructor finds each required view in the row and stores it in a
 * holder field. On five views it installs click listeners that call onShare, onDownload,
 * onSaveToMyBox, onSelect and onLaunch. The binding keeps its own reference to each of those five
 * views so that unbind can detach their listeners. unbind clears the holder fields and works once;
 * calling it again throws IllegalStateException.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.drawer.attachment;

import android.view.View;
import android.view.ViewGroup;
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
   * Holds the row's holder until unbind. Null afterwards, which is how a second unbind call is
   * detected.
   */
  private AttachmentListAdapter.ViewHolder target;

  /**
   * These five view references exist only so unbind can remove the click listeners.
   */
  private View shareView;

  private View downloadView;

  private View myBoxView;

  /**
   * The more view and the thumbnail frame have no holder field, so these two fields are the only
   * references to them.
   */
  private View moreView;

  private View thumbnailFrameView;

  @UiThread
  public AttachmentListAdapter$ViewHolder_ViewBinding(final AttachmentListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The quoted description names the binding in the error that ButterKnife raises when the id is
    // missing from the row layout.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.mail_read_attachment_thumbnail, "field 'thumbnail'", ImageView.class);
    target.fileNameText = Utils.findRequiredViewAsType(source, R.id.mail_read_attachment_file_name_text_view, "field 'fileNameText'", TextView.class);
    target.fileSizeText = Utils.findRequiredViewAsType(source, R.id.mail_read_attachment_file_size_text_view, "field 'fileSizeText'", TextView.class);
    target.overlayLayout = Utils.findRequiredViewAsType(source, R.id.mail_read_attachment_overlay_layout, "field 'overlayLayout'", ViewGroup.class);
    // The share view both fills a field and carries a click handler. It is fetched once as a plain
    // View, stored as the field after a cast, and then kept for unbind.
    view = Utils.findRequiredView(source, R.id.mail_read_attachment_share_image_view, "field 'share' and method 'onShare'");
    target.share = Utils.castView(view, R.id.mail_read_attachment_share_image_view, "field 'share'", ImageView.class);
    shareView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, so one quick double tap cannot call onShare twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_read_attachment_download_image_view, "field 'download' and method 'onDownload'");
    target.download = Utils.castView(view, R.id.mail_read_attachment_download_image_view, "field 'download'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_read_attachment_mybox_image_view, "field 'saveToMyBox' and method 'onSaveToMyBox'");
    target.saveToMyBox = Utils.castView(view, R.id.mail_read_attachment_mybox_image_view, "field 'saveToMyBox'", ImageView.class);
    myBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveToMyBox();
      }
    });
    target.downloaded = Utils.findRequiredViewAsType(source, R.id.mail_read_attachment_already_downloaded_text_view, "field 'downloaded'", TextView.class);
    target.dimmedLayout = Utils.findRequiredViewAsType(source, R.id.mail_read_attachment_dimmed_layout, "field 'dimmedLayout'", ViewGroup.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.mail_read_attachment_progress_image_view, "field 'progress'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.mail_read_attachment_status_text_view, "field 'status'", TextView.class);
    // The more view is bound only for its click. Its handler, onSelect, toggles which row shows
    // the action overlay.
    view = Utils.findRequiredView(source, R.id.mail_read_attachment_more_image_view, "method 'onSelect'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelect();
      }
    });
    // A tap anywhere on the thumbnail frame calls onLaunch, not just a tap on the image itself.
    view = Utils.findRequiredView(source, R.id.mail_read_attachment_thumbnail_frame_layout, "method 'onLaunch'");
    thumbnailFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaunch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a failure partway through still
    // leaves the binding marked as cleared.
    this.target = null;

    target.thumbnail = null;
    target.fileNameText = null;
    target.fileSizeText = null;
    target.overlayLayout = null;
    target.share = null;
    target.download = null;
    target.saveToMyBox = null;
    target.downloaded = null;
    target.dimmedLayout = null;
    target.progress = null;
    target.status = null;

    // Removing each listener releases the anonymous listener classes, which hold the holder
    // captured from the constructor.
    shareView.setOnClickListener(null);
    shareView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    myBoxView.setOnClickListener(null);
    myBoxView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    thumbnailFrameView.setOnClickListener(null);
    thumbnailFrameView = null;
  }
}
