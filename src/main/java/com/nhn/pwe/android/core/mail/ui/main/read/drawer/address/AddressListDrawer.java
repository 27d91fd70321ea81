/*
 * Drawer that lists the addresses of one recipient field. A click on a valid address first runs
 * the caller's listener, then posts an AddressEvent whose callback receives a toggle view. The
 * toggle's checked state is copied into the adapter, which redraws that row's color. The host
 * field supplies the drawer's tag and type code.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.drawer.address;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.model.mail.MailAddress;
import com.nhn.pwe.android.core.mail.ui.main.widgets.address.AddressComponentView;
import com.nhn.pwe.android.core.mail.ui.main.widgets.address.RecipientField;

import java.util.List;

import event.EventBus;
import event.Events;

import drawer.Drawer;

public class AddressListDrawer implements Drawer, AdapterView.OnItemClickListener {
    @BindView(R.id.mail_read_drawer_address_list_view)
    ListView listView;

    private View rootView;

    private RecipientField host;

    AddressListAdapter adapter;
    private View.OnClickListener clickListener;

    public AddressListDrawer(Context context, RecipientField host, List<MailAddress> items, View.OnClickListener clickListener) {
        this.host = host;
        this.rootView = View.inflate(context, R.layout.mail_read_address_more_fragment_layout, null);
        // Binding also installs an item click listener; the setOnItemClickListener call below
        // replaces it, and both lead to onItemClick.
        ButterKnife.bind(this, rootView);

        this.adapter = new AddressListAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        this.clickListener = clickListener;
    }

    @OnItemClick(R.id.mail_read_drawer_address_list_view)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MailAddress address = adapter.getItem(position);
        // Invalid addresses are ignored, with no listener call and no event.
        if (AddressComponentView.isValidAddress(address)) {
            clickListener.onClick(view);
            // The toggle's checked state is written back to the list item.
            EventBus.getDefault().post(new Events.AddressEvent(address, true, v -> onAddressToggled(address, v)));
        }
    }

    private void onAddressToggled(MailAddress address, View toggle) {
        // The callback's view must be a ToggleButton, or the cast throws ClassCastException.
        boolean checked = ((ToggleButton) toggle).isChecked();
        adapter.setItemChecked(address, checked);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public int getHostType() {
        return host.getTypeCode();
    }

    @Override
    public String getTag() {
        // The tag and the type code both come from the host recipient field.
        return host.name();
    }
}
