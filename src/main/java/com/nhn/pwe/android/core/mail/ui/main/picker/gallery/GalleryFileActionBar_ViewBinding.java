/*
 * Assigns the folder name and file count text views of a GalleryFileActionBar from its inflated
 * layout, and nulls them on unbind. unbind works only once: after the first call target is null,
 * and a repeat throws IllegalStateException.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.gallery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class GalleryFileActionBar_ViewBinding implements Unbinder {
  private GalleryFileActionBar target;

  @UiThread
  public GalleryFileActionBar_ViewBinding(GalleryFileActionBar target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view is not a TextView.
    target.folderName = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'folderName'", TextView.class);
    target.fileCount = Utils.findRequiredViewAsType(source, R.id.file_count, "field 'fileCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFileActionBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderName = null;
    target.fileCount = null;
  }
}
