/*
 * Fills the view fields of a folder picker row holder from its inflated row, and clears them on
 * unbind. The holder's ButterKnife.bind call leads here. unbind may run only once: the first call
 * nulls target, so a second call throws IllegalStateException.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class FolderPickerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FolderPickerListAdapter.ViewHolder target;

  @UiThread
  public FolderPickerListAdapter$ViewHolder_ViewBinding(FolderPickerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout, so dropping any of these four
    // views from the layout breaks every row.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.folderNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'folderNameText'", TextView.class);
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'checkImage'", ImageView.class);
    target.myMailBoxMarker = Utils.findRequiredView(source, R.id.my_mailbox_marker, "field 'myMailBoxMarker'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderPickerListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.folderNameText = null;
    target.checkImage = null;
    target.myMailBoxMarker = null;
  }
}
