/*
 * Drawer content listing the addresses of one category, inflated and bound in the constructor.
 * Each row shows either a display name with its address or the address alone, colored by VIP
 * status. Tapping a valid address closes the drawer through the listener and then posts a
 * profile-dialog event. When the menu is created, the action-bar title is set from the category's
 * string resource, and every option item is reported as handled.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerType;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerView;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MailReadMoreContainer implements MailReadDrawerInterface,
AdapterView.OnItemClickListener {

    private MailActionBar actionBar;

    @BindView(R.id.mailReadDrawerMoreListView)
    ListView addressListView;

    private List<Address> addressList;

    private View containerView;

    private Context context;

    private String tag;

    private int titleStringId;

    /**
     * Called before the profile event is posted, so the drawer is closed first.
     */
    MailReadPageContainer.DrawerCloseListener drawerCloseListener;

    public MailReadMoreContainer(Context context, MailActionBar actionbar, AddressControllerType type,
                                 List<Address> addressList, MailReadPageContainer.DrawerCloseListener drawerCloseListener) {
        this.context = context;
        // The layout is inflated without a parent; binding must follow before addressListView is
        // used.
        this.containerView = View.inflate(context, R.layout.mail_read_address_more_fragment_layout, null);
        ButterKnife.bind(this, containerView);

        this.addressList = addressList;
        // The title resource is read once here and used each time the menu is created.
        titleStringId = type.getStringId();
        actionBar = actionbar;
        addressListView.setAdapter(new AddressListAdapter());
        addressListView.setOnItemClickListener(this);

        this.drawerCloseListener = drawerCloseListener;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
        String title = context.getString(titleStringId);
        actionBar.setTitle(title);
    }

    @Override
    public void onPrepareOptionMenu(Menu menu) {

    }

    @Override
    public boolean onOptionItemSelected(MenuItem item) {
        // Reports every item as handled without acting on it.
        return true;
    }

    @Override
    public View getContainerView() {
        return containerView;
    }

    @Override
    public void onDrawerOpened() {
    }

    @Override
    public void onDrawerClosed() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes addressList directly, matching the adapter, whose item ids are
        // positions.
        Address address = addressList.get(position);
        // Tapping an invalid address does nothing.
        if (AddressControllerView.checkValidAddress(address)) {
            drawerCloseListener.close();
            UIEventDispatcher.getInstance().post(new FragmentsEvent.ShowProfileDialogEvent(address, true));
        }
    }

    /**
     * Reads addressList on every call without copying it, so the count and rows follow that list.
     */
    private class AddressListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new one is inflated only when none is given.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.mail_read_address_more_item_layout, null);
            }

            Address address = addressList.get(position);
            // A null entry returns the row without setting text or color.
            if (address == null) {
                return convertView;
            }

            TextView textView = (TextView) convertView.findViewById(R.id.mailReadDrawerMoreItemTextView);
            TextView addressTextView = (TextView) convertView.findViewById(R.id.mailReadDrawerMoreItemAddressTextView);
            // Valid addresses take one of three forms: a new contact shows the address alone, a
            // non-empty name shows the stripped name over the address, and otherwise the address
            // shows alone. Invalid addresses always show both lines.
            if (AddressControllerView.checkValidAddress(address)) {
                if (address.getAddressType() == Address.NEW_CONTACT) {
                    textView.setText(address.getAddress());
                    addressTextView.setVisibility(View.GONE);
                } else if (StringUtils.isNotEmpty(address.getName())) {
                    textView.setText(TextUtils.stripHtmlSpecialChrs(address.getName()));
                    addressTextView.setText(address.getAddress());
                    addressTextView.setVisibility(View.VISIBLE);
                } else {
                    textView.setText(address.getAddress());
                    addressTextView.setVisibility(View.GONE);
                }
            } else {
                textView.setText(TextUtils.stripHtmlSpecialChrs(address.getName()));
                addressTextView.setText(address.getAddress());
                addressTextView.setVisibility(View.VISIBLE);
            }

            // VIP addresses use the unread-count color; all others use gray_33.
            int textColorId = address.isVip() ? R.color.actionBarUnreadCount : R.color.gray_33;
            int textColor = context.getResources().getColor(textColorId);
            textView.setTextColor(textColor);

            return convertView;
        }
    }
}
