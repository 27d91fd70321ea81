/*
 * Supplies MailAddress rows to a ListView, reusing recycled row views and a ViewHolder kept in
 * each row's tag. Each row shows either the bare address or a formatted name with the address
 * beneath, in a color that marks checked items. setItemChecked updates the check flag in the
 * stored list and redraws the list.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.drawer.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.common.utils.AddressFormatUtils;
import com.nhn.pwe.android.core.mail.model.mail.MailAddress;
import com.nhn.pwe.android.core.mail.ui.main.widgets.address.AddressComponentView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddressListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as given, so the check flags set here change the caller's MailAddress objects.
     */
    private List<MailAddress> items;

    public AddressListAdapter(Context context, List<MailAddress> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only the first item whose address string equals the given one is changed, and the list
     * redraws only on a match. Two null addresses count as equal.
     */
    public void setItemChecked(MailAddress toFind, boolean checked) {
        for (MailAddress item : items) {
            if (StringUtils.equals(item.getAddress(), toFind.getAddress())) {
                item.setChecked(checked);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MailAddress getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so ids shift when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mail_read_address_more_item_layout, null);
        }

        // A recycled row already carries its holder in the tag; a new row gets one here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        MailAddress address = items.get(position);
        if (address != null) {
            // Shows the bare address when it is valid and is either a new contact or unnamed. For
            // example, a valid address with an empty name shows the address alone and hides the
            // detail line.
            if (AddressComponentView.isValidAddress(address) && (address.getType() == MailAddress.NEW_CONTACT || !StringUtils.isNotEmpty(address.getName()))) {
                holder.name.setText(address.getAddress());
                holder.detail.setVisibility(View.GONE);
            } else {
                holder.name.setText(AddressFormatUtils.formatName(address.getName()));
                holder.detail.setText(address.getAddress());
                // Visibility is reset in both branches because a recycled row may have hidden it
                // earlier.
                holder.detail.setVisibility(View.VISIBLE);
            }

            holder.name.setTextColor(context.getResources().getColor(
                    address.isChecked() ? R.color.actionBarUnreadCount : R.color.gray_33));
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.detail)
        TextView detail;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
