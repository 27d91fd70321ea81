/*
 * Finds the drawer's required list view in its inflated root and stores it in the drawer. unbind
 * clears that field, and a second unbind call throws IllegalStateException.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.drawer.attachment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class AttachmentListDrawer_ViewBinding implements Unbinder {
  private AttachmentListDrawer target;

  @UiThread
  public AttachmentListDrawer_ViewBinding(AttachmentListDrawer target, View source) {
    this.target = target;

    // Throws if the root layout lacks this id; the quoted text names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.mail_read_attachment_list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentListDrawer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
