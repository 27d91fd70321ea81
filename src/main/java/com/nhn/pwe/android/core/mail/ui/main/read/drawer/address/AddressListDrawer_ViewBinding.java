/*
 * Looks up the drawer's ListView by id, stores it in the drawer, and forwards item clicks on it to
 * the drawer's onItemClick. unbind clears the field and the listener, and throws if it runs twice.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.drawer.address;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class AddressListDrawer_ViewBinding implements Unbinder {
  private AddressListDrawer target;

  private View itemClickView;

  @UiThread
  public AddressListDrawer_ViewBinding(final AddressListDrawer target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mail_read_drawer_address_list_view, "field 'listView' and method 'onItemClick'");
    // castView throws if the view found is not a ListView.
    target.listView = Utils.castView(view, R.id.mail_read_drawer_address_list_view, "field 'listView'", ListView.class);
    itemClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View clicked, int position, long id) {
        target.onItemClick(parent, clicked, position, id);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListDrawer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The list view is also kept in itemClickView, so its listener can still be removed after the
    // drawer's field is nulled.
    target.listView = null;

    ((AdapterView<?>) itemClickView).setOnItemClickListener(null);
    itemClickView = null;
  }
}
