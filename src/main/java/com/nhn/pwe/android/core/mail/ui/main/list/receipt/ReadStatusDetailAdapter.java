/*
 * Shows one row per receipt recipient: name, address, and either a read status, a read date, a
 * cancel result, or a progress spinner. The recipient list is changed in place and each change
 * ends in notifyDataSetChanged, so the rows redraw. The set of addresses being canceled is owned
 * by the fragment and shared by reference. Changing it does not redraw the list by itself, so the
 * fragment must notify the adapter afterwards. A tap on a row's cancel button passes the recipient
 * stored in the button's tag back to the fragment. Address matching differs between methods: the
 * mark methods ignore case and stop at the first match, updateItems compares exactly and updates
 * every match, and the pending set lookup is exact.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.receipt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.common.utils.DateFormatter;
import com.nhn.pwe.android.core.mail.model.list.ReceiptRecipient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import status.ReceiptStatus;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ReadStatusDetailAdapter extends ArrayAdapter<ReceiptRecipient> {

    /**
     * Used for color resources and as the target of the row cancel callback, so the adapter must
     * not outlive the fragment.
     */
    private ReadStatusDetailFragment fragment;

    /**
     * This is the same list instance given to ArrayAdapter, so replaceItems and the mark methods
     * change what getItem returns without handing over a new list.
     */
    private List<ReceiptRecipient> items;

    /**
     * Shared with the fragment, which adds and removes addresses. Rows whose address is in the set
     * show only a spinner.
     */
    private Set<String> cancelingAddresses;

    public ReadStatusDetailAdapter(ReadStatusDetailFragment fragment, int textViewResourceId, List<ReceiptRecipient> items, Set<String> cancelingAddresses) {
        super(fragment.getActivity(), textViewResourceId, items);

        this.fragment = fragment;
        this.items = items;
        this.cancelingAddresses = cancelingAddresses;
    }

    /**
     * Returns a new list in display order, holding only rows whose isCancelable is true. It is
     * empty when none qualify.
     */
    public List<ReceiptRecipient> getCancelableItems() {
        List<ReceiptRecipient> cancelableRecipients = new ArrayList<>();

        for (ReceiptRecipient recipient : items) {
            if (recipient.isCancelable()) {
                cancelableRecipients.add(recipient);
            }
        }

        return cancelableRecipients;
    }

    /**
     * Stops at the first cancelable row. The fragment uses it to decide whether to show the
     * cancel-all button.
     */
    public boolean hasCancelableItems() {
        for (ReceiptRecipient recipient : items) {
            if (recipient.isCancelable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the first row whose address matches, ignoring case, as a failed cancel. The adapter
     * redraws even when no row matches.
     */
    public void markCancelFailed(String address) {
        for (ReceiptRecipient recipient : items) {
            if (StringUtils.equalsIgnoreCase(recipient.getAddress(), address)) {

                recipient.setCode("N");
                recipient.setStatus(ReceiptStatus.CANCEL_SEND_FAIL);

                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Merges fresh server rows into the existing rows by exact address, using updateFrom. Incoming
     * addresses with no row are ignored, and rows are never added or removed. A null or empty
     * input returns without redrawing.
     */
    public void updateItems(List<ReceiptRecipient> items) {
        if (CollectionUtils.isNotEmpty(items)) {
            for (ReceiptRecipient item : items) {
                List<ReceiptRecipient> targetItems = this.items;
                for (ReceiptRecipient target : targetItems) {
                    if (StringUtils.equals(item.getAddress(), target.getAddress())) {
                        target.updateFrom(item);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Same matching as markCancelFailed, but sets the sent-cancel status, which getView renders in
     * the cancel status view.
     */
    public void markCancelSent(String address) {
        for (ReceiptRecipient recipient : items) {
            if (StringUtils.equalsIgnoreCase(recipient.getAddress(), address)) {

                recipient.setCode("N");
                recipient.setStatus(ReceiptStatus.CANCEL_SEND);

                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Clears the list and refills it in place, keeping the list instance shared with ArrayAdapter.
     */
    public void replaceItems(List<ReceiptRecipient> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiptRecipient item = getItem(position);

        //add item view
        if (convertView == null) {
            // Inflates with no parent. Later recycled rows arrive here non-null and reuse their
            // holder from the tag.
            convertView = View.inflate(getContext(), R.layout.read_status_detail_item_layout, null);
        }

        // find view's from view holder
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Creates the holder only once per row view, so ButterKnife binding runs once for each
        // inflated row, not once per getView call.
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.nameView.setVisibility(StringUtils.isEmpty(item.getName()) ?
                View.GONE : View.VISIBLE);
        viewHolder.nameView.setText(item.getName());
        viewHolder.addressView.setText(item.getAddress());

        // While a cancel for this address is pending, every status view and the cancel button are
        // hidden, which blocks a second cancel on the same row.
        if (cancelingAddresses.contains(item.getAddress())) {
            viewHolder.cancelProgress.setVisibility(View.VISIBLE);

            viewHolder.readStatusView.setVisibility(View.GONE);
            viewHolder.cancelButton.setVisibility(View.GONE);
            viewHolder.readDateView.setVisibility(View.GONE);
            viewHolder.cancelStatusView.setVisibility(View.GONE);
        } else {
            viewHolder.cancelProgress.setVisibility(View.GONE);

            // TEXT hides all status views. READ shows the formatted read time. Both cancel results
            // use the cancel status view. Any other status shows its label and color in the read
            // status view.
            switch (item.getStatus()) {
                case TEXT:
                    viewHolder.readStatusView.setVisibility(View.GONE);
                    viewHolder.cancelStatusView.setVisibility(View.GONE);
                    viewHolder.readDateView.setVisibility(View.GONE);
                    break;
                case READ:
                    viewHolder.readStatusView.setVisibility(View.GONE);
                    viewHolder.cancelStatusView.setVisibility(View.GONE);
                    viewHolder.readDateView.setVisibility(View.VISIBLE);
                    viewHolder.readDateView.setText(DateFormatter.formatDate(item.getReadTime()));
                    break;
                case CANCEL_SEND:
                case CANCEL_SEND_FAIL:
                    viewHolder.readStatusView.setVisibility(View.GONE);
                    viewHolder.readDateView.setVisibility(View.GONE);
                    viewHolder.cancelStatusView.setVisibility(View.VISIBLE);
                    viewHolder.cancelStatusView.setText(item.getStatus().getLabelResId());
                    viewHolder.cancelStatusView.setTextColor(fragment.getResources().getColor(item.getStatus().getColorResId()));
                    break;
                default:
                    viewHolder.readStatusView.setVisibility(View.VISIBLE);
                    viewHolder.cancelStatusView.setVisibility(View.GONE);
                    viewHolder.readDateView.setVisibility(View.GONE);
                    viewHolder.readStatusView.setText(item.getStatus().getLabelResId());
                    viewHolder.readStatusView.setTextColor(fragment.getResources().getColor(item.getStatus().getColorResId()));
                    break;
            }

            // The tag carries the recipient so that onCanceled knows which row was tapped. It is
            // refreshed on every bind because row views are recycled across positions.
            viewHolder.cancelButton.setVisibility(item.isCancelable() ? View.VISIBLE : View.GONE);
            viewHolder.cancelButton.setTag(item);
        }

        return convertView;
    }

    /**
     * The holder is an inner class rather than a static one, so onCanceled can reach the adapter's
     * fragment.
     */
    class ViewHolder {
        @BindView(R.id.readStatusDetailNameView)
        TextView nameView;
        @BindView(R.id.readStatusDetailAddressView)
        TextView addressView;
        @BindView(R.id.readStatusView)
        TextView readStatusView;
        @BindView(R.id.cancelStatusView)
        TextView cancelStatusView;
        @BindView(R.id.readStatusDetailCancelButton)
        TextView cancelButton;
        @BindView(R.id.readStatusDetailCancelProgress)
        ProgressBar cancelProgress;
        @BindView(R.id.readStatusDetailReadDateView)
        TextView readDateView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.readStatusDetailCancelButton)
        public void onCanceled(View view) {
            // Hands the row's recipient to the fragment, which shows a confirmation dialog before
            // anything is sent.
            fragment.confirmCancelRecipient((ReceiptRecipient) view.getTag());
        }
    }
}
