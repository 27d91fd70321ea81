/*
 * Connects a FolderListAdapter.ViewHolder to the views of one inflated row, and later disconnects
 * it. The constructor looks up each required view by id in the source view and stores it in the
 * holder's fields. It also wires the clear and receipt text views to the holder's onClear and
 * onReceipt through debouncing click listeners. unbind nulls every holder field and removes both
 * listeners; it may run once only, and a second call throws IllegalStateException.
 */
package com.nhn.pwe.android.core.mail.ui.main.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class FolderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private FolderListAdapter.ViewHolder target;

  /**
   * Kept so unbind can still remove the receipt view's click listener after the holder's field has
   * been nulled.
   */
  private View receiptView;

  private View folderClearView;

  /**
   * Each findRequired call fails if the id is missing from source or the view has another type.
   * The description string names the field in that failure.
   */
  @UiThread
  public FolderListAdapter$ViewHolder_ViewBinding(final FolderListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.groupLayout = Utils.findRequiredView(source, R.id.my_folder_group_layout, "field 'groupLayout'");
    target.myFolderToggleButton = Utils.findRequiredViewAsType(source, R.id.my_folder_toggle_button, "field 'myFolderToggleButton'", ToggleButton.class);
    target.folderLayout = Utils.findRequiredView(source, R.id.folder_layout, "field 'folderLayout'");
    target.background = Utils.findRequiredView(source, R.id.background_layout, "field 'background'");
    target.folderImageView = Utils.findRequiredViewAsType(source, R.id.folder_image_view, "field 'folderImageView'", ImageView.class);
    target.folderNameText = Utils.findRequiredViewAsType(source, R.id.folder_name_text_view, "field 'folderNameText'", TextView.class);
    target.folderUnreadCountText = Utils.findRequiredViewAsType(source, R.id.folder_unread_count_text_view, "field 'folderUnreadCountText'", TextView.class);
    // One view both fills folderClearText and receives the onClear listener, so it is fetched once
    // as a plain View and then cast.
    view = Utils.findRequiredView(source, R.id.folder_clear_text_view, "field 'folderClearText' and method 'onClear'");
    target.folderClearText = Utils.castView(view, R.id.folder_clear_text_view, "field 'folderClearText'", TextView.class);
    folderClearView = view;
    // DebouncingOnClickListener forwards a click to doClick, so a quick double tap does not call
    // onClear twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.receipt_text_view, "field 'receiptText' and method 'onReceipt'");
    target.receiptText = Utils.castView(view, R.id.receipt_text_view, "field 'receiptText'", TextView.class);
    receiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReceipt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the holder can still be reached to null
    // its views.
    FolderListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupLayout = null;
    target.myFolderToggleButton = null;
    target.folderLayout = null;
    target.background = null;
    target.folderImageView = null;
    target.folderNameText = null;
    target.folderUnreadCountText = null;
    target.folderClearText = null;
    target.receiptText = null;

    // Listeners are removed through the saved views because the holder fields that pointed to them
    // were nulled just above.
    folderClearView.setOnClickListener(null);
    folderClearView = null;
    receiptView.setOnClickListener(null);
    receiptView = null;
  }
}
