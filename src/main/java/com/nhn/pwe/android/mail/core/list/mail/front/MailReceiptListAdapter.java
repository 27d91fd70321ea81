/*
 * Binds mail rows from a Cursor into list items showing a first recipient's name, the sent time,
 * and readCount next to receiverCount, using pixel sizes resolved once in the constructor. newView
 * attaches a MailReceptItemViewHolder as the view tag and bindView casts it back, so bindView
 * works only on views made by newView. Rows are keyed by mailSN for the check helper, while each
 * check-related override here ignores its input and reports nothing checked.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.utils.DateUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MailReceiptListAdapter extends MailListBaseAdapter<Integer> {

    /**
     * Pixel sizes read once in the constructor and applied on every bind, so recycled rows get the
     * same padding and name width without resolving resources per row.
     */
    private int leftPadding;
    private int rightPadding;
    private int senderNameMaxWidth;

    public MailReceiptListAdapter(Context context, int layout, Cursor c) {
        super(context, layout, c, true, new MailCheckHelper<Integer>());
        Resources resources = context.getResources();
        leftPadding = resources.getDimensionPixelSize(R.dimen.receiptItem_left_padding);
        rightPadding = resources.getDimensionPixelOffset(R.dimen.receiptItem_rigth_pdding);
        senderNameMaxWidth = resources.getDimensionPixelSize(R.dimen.receiptItem_senderName_maxwidth);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        // The holder is stored as the tag so binding skips findViewById; bindView depends on this
        // tag being a MailReceptItemViewHolder.
        view.setTag(new MailReceptItemViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The base class binds first; the settings below run after it, so they are the last values
        // set on these views.
        super.bindView(view, context, cursor);
        MailReceptItemViewHolder holder = (MailReceptItemViewHolder) view.getTag();

        // The first recipient only decides whether the name is set; the text itself comes from
        // getNameOrAddress. With an empty or unparsed toList the name view keeps whatever text it
        // already held.
        Address address = getFirstRecipientAddress(cursor);
        long receivedDate = cursor.getLong(cursor.getColumnIndex("sentTime"));
        int readCount = cursor.getInt(cursor.getColumnIndex("readCount"));
        int receiverCount = cursor.getInt(cursor.getColumnIndex("receiverCount"));

        if (address != null) {
            holder.mailSenderNameText.setText(getNameOrAddress(cursor));
        }
        holder.receiptLayout.setVisibility(View.VISIBLE);
        holder.receiptUnreadCountText.setText(String.valueOf(readCount));
        holder.receiptTotalCountText.setText(String.valueOf(receiverCount));
        // The date shown comes from the sentTime column.
        holder.mailSendDateText.setText(DateUtils.formatDate(receivedDate));
        holder.mailSenderNameText.setMaxWidth(senderNameMaxWidth);
        holder.swipeContainer.setPadding(leftPadding, 0, rightPadding, 0);
    }

    @Nullable
    private Address getFirstRecipientAddress(Cursor cursor) {
        Gson gson = ServiceToolsProvider.getGson();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<Address>, which Gson
        // needs to build Address elements.
        Type receipientListType = new TypeToken<ArrayList<Address>>() {
        }.getType();

        List<Address> toList = gson.fromJson(cursor.getString(cursor.getColumnIndex("toList")), receipientListType);

        // Returns null when the list is empty or not parsed, so callers check before use.
        if (Utils.isEmpty(toList)) {
            return null;
        }
        return toList.get(0);
    }

    @Override
    public Integer resolveKey(MailBasicData data) {
        return data.getMailSN();
    }

    @Nullable
    @Override
    public MailBasicData resolveMailBasicData(int position) {
        return getMailData(position);
    }

    /**
     * The toggles do nothing and the queries below report zero items, no unread item and false for
     * every mail.
     */
    @Override
    public void toggleCheckedStatus(int position) {
    }

    @Override
    public void toggleAllCheckedStatus() {
    }

    @Override
    public int getCheckedItemCount() {
        return 0;
    }

    @Override
    public boolean hasUnreadCheckedItem() {
        return false;
    }

    @Override
    public boolean isChecked(MailBasicData item) {
        return false;
    }

    public static class MailReceptItemViewHolder extends MailBaseItemViewHolder {

        public TextView mailSenderNameText;
        public TextView mailSendDateText;
        public LinearLayout receiptLayout;
        public TextView receiptUnreadCountText;
        public TextView receiptTotalCountText;

        public MailReceptItemViewHolder(View view) {
            super(view);
            mailSenderNameText = (TextView) view.findViewById(R.id.mailSenderNameText);
            mailSendDateText = (TextView) view.findViewById(R.id.mailSendDateText);
            receiptLayout = (LinearLayout) view.findViewById(R.id.receiptLayout);
            receiptUnreadCountText = (TextView) view.findViewById(R.id.receiptUnreadCountText);
            receiptTotalCountText = (TextView) view.findViewById(R.id.receiptTotalCountText);
        }
    }

}
