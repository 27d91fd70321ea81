/*
 * Links a file-list row holder to the icon and name views in its row, and clears those fields
 * again on unbind. Each binding object serves one holder and can be unbound only once.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class FileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileListAdapter.ViewHolder target;

  @UiThread
  public FileListAdapter$ViewHolder_ViewBinding(FileListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups use the required variants, so a row layout that lacks either id, or holds the
    // wrong view type there, fails here rather than later in getView.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.nameTextView = null;
  }
}
