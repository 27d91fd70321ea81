/*
 * Attaches the file picker's path scroll view, path container, file list and empty view to the
 * fragment's fields. List item clicks are routed to the fragment's onItemClick with the clicked
 * position. unbind reverses this once: it nulls the fields, removes the click listener and drops
 * the list view reference.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.file;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class FilePickerFragment_ViewBinding implements Unbinder {
  private FilePickerFragment target;

  private View fileListViewRef;

  @UiThread
  public FilePickerFragment_ViewBinding(final FilePickerFragment target, View source) {
    this.target = target;

    target.pathScrollView = Utils.findRequiredViewAsType(source, R.id.path_scroll_view, "field 'pathScrollView'", HorizontalScrollView.class);
    target.pathContainerLayout = Utils.findRequiredViewAsType(source, R.id.path_container, "field 'pathContainerLayout'", LinearLayout.class);
    View view;
    // The list view is looked up once and serves as both the field value and the click source. The
    // message names both uses for the error a missing view raises.
    view = Utils.findRequiredView(source, R.id.file_list_view, "field 'fileListView' and method 'onItemClick'");
    target.fileListView = Utils.castView(view, R.id.file_list_view, "field 'fileListView'", ListView.class);
    // Kept separately because unbind clears the fragment's field before it removes the listener.
    fileListViewRef = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded; the parent, row view and id are dropped.
        target.onItemClick(position);
      }
    });
    target.folderEmptyView = Utils.findRequiredView(source, R.id.folder_empty_view, "field 'folderEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilePickerFragment target = this.target;
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pathScrollView = null;
    target.pathContainerLayout = null;
    target.fileListView = null;
    target.folderEmptyView = null;

    ((AdapterView<?>) fileListViewRef).setOnItemClickListener(null);
    fileListViewRef = null;
  }
}
