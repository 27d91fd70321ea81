/*
 * Binds the settings list view into MailSettingNotificationFolderFragment and forwards item clicks
 * to onItemClick with the clicked position. unbind clears the field and the listener, and throws
 * IllegalStateException on a second call.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailSettingNotificationFolderFragment_ViewBinding implements Unbinder {
  private MailSettingNotificationFolderFragment target;

  private View listViewItemClickView;

  @UiThread
  public MailSettingNotificationFolderFragment_ViewBinding(
      final MailSettingNotificationFolderFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mail_setting_list_view, "field 'listView' and method 'onItemClick'");
    // castView checks that the required view is a ListView and fails with the field name
    // otherwise.
    target.listView = Utils.castView(view, R.id.mail_setting_list_view, "field 'listView'", ListView.class);
    listViewItemClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded, and the row view and id are dropped.
        target.onItemClick(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MailSettingNotificationFolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) listViewItemClickView).setOnItemClickListener(null);
    // The listener is cleared before the reference is dropped, so later clicks no longer reach the
    // fragment.
    listViewItemClickView = null;
  }
}
