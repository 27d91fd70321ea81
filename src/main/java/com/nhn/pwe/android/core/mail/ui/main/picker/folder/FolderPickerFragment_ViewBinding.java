/*
 * Attaches the folder picker's list view to its field and forwards list item clicks to the
 * fragment's onItemClick with the clicked position. unbind, allowed only once, nulls the field and
 * removes the listener.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.folder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class FolderPickerFragment_ViewBinding implements Unbinder {
  private FolderPickerFragment target;

  private View listViewRef;

  @UiThread
  public FolderPickerFragment_ViewBinding(final FolderPickerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    // Kept apart from the field so unbind can still reach the view after the field is nulled.
    listViewRef = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed on; the parent, row view and id are dropped.
        target.onItemClick(position);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderPickerFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) listViewRef).setOnItemClickListener(null);
    listViewRef = null;
  }
}
