/*
 * Adapts a MailFilter's flat row sequence, where group rows for senders are mixed with mail rows,
 * into a two-view-type ListView adapter. The filter alone decides the count, the items and whether
 * each position is a group row. A CheckedItemMap records which mails are checked and whether "all"
 * mode is on, and that state drives row backgrounds and check icons. Most check-state changes call
 * notifyDataSetChanged so the list redraws. Tapping a row's mark icon posts a CheckTaskEvent on
 * MailEventBus.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.sender;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.common.utils.FolderIdUtils;
import com.nhn.pwe.android.core.mail.common.utils.AddressFormatUtils;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.model.attachment.model.ApprovalFlags;
import com.nhn.pwe.android.core.mail.model.mail.MailId;
import com.nhn.pwe.android.core.mail.model.mail.MailItem;
import com.nhn.pwe.android.core.mail.task.mark.CheckTaskEvent;
import com.nhn.pwe.android.core.mail.ui.main.list.CheckedItemMap;
import com.nhn.pwe.android.core.mail.ui.main.list.MailItemViewBinder;
import com.nhn.pwe.android.core.mail.ui.main.list.MailListBaseAdapter;
import com.nhn.pwe.android.core.mail.ui.main.widgets.swipeablelistview.SwipeableItemView;

import java.util.List;
import java.util.Set;

import sendergroup.MailFilter;
import sendergroup.SenderGroupItem;

import event.MailEventBus;

public class SenderListAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, reading resources and checking tablet layout.
     */
    private Context context;

    /** layout inflated for sender group rows */
    private int itemLayoutRes;

    /** layout inflated for mail rows */
    private int groupLayoutRes;

    /**
     * Fills the header, subject and status parts of mail rows.
     */
    private MailItemViewBinder itemBinder;

    /** checked mail items, keyed by mail id */
    private CheckedItemMap<Integer> checkedItems;

    /**
     * View type values must stay within 0 to getViewTypeCount()-1 for ListView's view recycling.
     */
    private static final int VIEW_TYPE_GROUP = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Source of every row; getCount, getItem and getItemViewType all delegate to it.
     */
    private MailFilter filter = new MailFilter();

    public SenderListAdapter(Context context, int itemLayoutRes, int groupLayoutRes) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.groupLayoutRes = groupLayoutRes;
        itemBinder = new MailItemViewBinder(context);
        checkedItems = new CheckedItemMap<>();
    }

    /**
     * Resets the checked map and stops if there are no rows, in which case no redraw is requested.
     * If the map is not in "all" mode after the reset, every mail row's id is removed from it.
     * Group rows are skipped. The all flag is then inverted and the list is redrawn.
     */
    public void toggleAllChecked() {
        checkedItems.reset();
        if (getCount() == 0) {
            return;
        }

        if (!checkedItems.isAll()) {
            for (int index = 0; index < getCount(); index ++) {
                if (getItemViewType(index) == SenderListAdapter.VIEW_TYPE_ITEM) {
                    MailItem item = getMailAt(index);
                    if (item != null) {
                        removeChecked(getMailId(item), item);
                    }
                }
            }
        }

        checkedItems.setAll(!checkedItems.isAll());
        notifyDataSetChanged();
    }

    /**
     * Group positions yield null and do nothing. Only the remove branch notifies here, because
     * addChecked notifies by itself.
     */
    public void toggleCheckedAt(int position) {
        MailItem item = getMailItem(position);
        if (item == null) {
            return;
        }
        if (isItemChecked(item)) {
            removeChecked(getMailId(item), item);
            notifyDataSetChanged();
        } else {
            addChecked(getMailId(item), item);
        }
    }

    /**
     * Switches on "all" mode when the checked count reaches the mail-row count. For example, with
     * 5 rows of which 2 are groups, checking the third mail makes size 3 equal countMailItems() 3.
     * countMailItems walks every position, so each add costs one pass over the list.
     */
    public void addChecked(Integer id, MailItem item) {
        checkedItems.put(id, item);

        // detect if all is checked
        if (checkedItems.getMap().size() == countMailItems()) {
            setAllChecked(true);
        }
        notifyDataSetChanged();
    }

    public void setFilter(MailFilter filter) {
        this.filter = filter;
        notifyDataSetChanged();
    }

    /**
     * Changes the read flag only on checked items and does not notify, so the caller must refresh
     * the list.
     */
    public void markAllItems(boolean read) {
        for (MailItem item : checkedItems.getMap().values()) {
            ApprovalFlags.setRead(item, read);
        }
    }

    /**
     * Reuses convertView when given one. This is safe per type only because getItemViewType and
     * getViewTypeCount let ListView hand back a view of the same type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position);
        }
        bindView(position, convertView, parent);
        return convertView;
    }

    public void clearChecked() {
        checkedItems.clear();
        notifyDataSetChanged();
    }

    public void resetChecked() {
        checkedItems.reset();
        notifyDataSetChanged();
    }

    /**
     * Empties the filter's rows but leaves the checked state as it is.
     */
    public void clearItems() {
        filter.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for group rows, so callers can pass any position.
     */
    public MailItem getMailItem(int position) {
        if (!isItemPosition(position)) {
            return null;
        }

        return (MailItem) getItem(position);
    }

    public int countMailItems() {
        int itemCount = 0;
        for (int index = 0; index < getCount(); index ++) {
            if (getItemViewType(index) == VIEW_TYPE_ITEM) {
                itemCount ++;
            }
        }
        return itemCount;
    }

    /**
     * Looks only at checked items; it returns false when nothing is checked.
     */
    public boolean hasUnreadItems() {
        for (MailItem item : checkedItems.getMap().values()) {
            if (!ApprovalFlags.isRead(item)) {
                return true;
            }
        }
        return false;
    }

    public Integer getMailId(MailItem item) {
        return item.getId();
    }

    public MailItem getMailAt(int index) {
        return getMailItem(index);
    }

    public void setAllChecked(boolean checked) {
        checkedItems.setAll(checked);
    }

    public void setMode(int mode) {
        checkedItems.setMode(mode);
    }

    public boolean isCheckedPresent() {
        return checkedItems.hasItems();
    }

    public void removeChecked(Integer id, MailItem item) {
        checkedItems.remove(id, item);
    }

    /**
     * Group rows inflate itemLayoutRes with the sender ViewHolder, and mail rows inflate
     * groupLayoutRes with MailBaseItemViewHolder. The holder is stored as the view's tag so
     * bindView can cast it back. The default case cannot be reached while getItemViewType returns
     * only the two constants.
     */
    private View createView(int position) {
        View convertView;

        switch (getItemViewType(position)) {
            case VIEW_TYPE_GROUP:
                convertView = ViewGroup.inflate(context, itemLayoutRes, null);
                convertView.setTag(new ViewHolder(convertView));
                break;

            case VIEW_TYPE_ITEM:
                convertView = ViewGroup.inflate(context, groupLayoutRes, null);
                convertView.setTag(new MailListBaseAdapter.MailBaseItemViewHolder(convertView));
                break;

            default: throw new IllegalStateException("Item view type " + getItemViewType(position) + " is unsupported.");
        }

        return convertView;
    }

    private void bindView(int position, View v, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_GROUP:
                bindGroupView(position, (SenderGroupItem) getItem(position), (ViewHolder) v.getTag());
                break;

            case VIEW_TYPE_ITEM:
                bindItemView(position, (MailItem) getItem(position), (MailListBaseAdapter.MailBaseItemViewHolder) v.getTag());
                break;

            default: throw new IllegalStateException("Item view type " + getItemViewType(position) + " is unsupported.");
        }
    }

    /**
     * A group with no rows in the filter gets the "no item" background and a hidden divider. The
     * unread count text is always set, but it is hidden when the count is 0. The accessibility
     * label is built from the formatted sender name and the unread count.
     */
    private void bindGroupView(int position, SenderGroupItem item, ViewHolder holder) {
        int countInGroup = filter.countInGroup(item.getKey());

        if (countInGroup == 0) {
            holder.groupContainer.setBackgroundResource(R.drawable.sender_group_noitem_selector);
            holder.senderGroupDivider.setVisibility(View.GONE);
        } else {
            holder.groupContainer.setBackgroundResource(R.drawable.sender_group_hasitem_selector);
            holder.senderGroupDivider.setVisibility(View.VISIBLE);
        }

        String senderName = AddressFormatUtils.formatAddress(item.getSender());
        int unreadCount = item.getUnreadCount();

        holder.senderNameView.setText(senderName);
        holder.senderVipMarkView.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);
        holder.senderUnreadCountView.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        holder.senderUnreadCountView.setText(Integer.toString(unreadCount));

        String accessibilityLabel = context.getResources().getString(R.string.app_accessible_mail_list_title, senderName, unreadCount);
        holder.groupContainer.setContentDescription(accessibilityLabel);
    }

    private void bindItemView(int position, final MailItem item, MailListBaseAdapter.MailBaseItemViewHolder holder) {
        // sets the item state of the swipeable row
        holder.swipeItemView.setItemState(item.getId(), ApprovalFlags.isRead(item), SwipeableItemView.ArrowMode.MODE_NONE, FolderIdUtils.isSpecialFolder(item.getFolderId()));

        itemBinder.bindHeader(holder, item);
        itemBinder.bindSubject(holder, item, false);
        itemBinder.bindStatus(holder, item);

        // divider for item groups
        if (!filter.isLastInGroup(item)) {
            if (isItemChecked(item)) {
                holder.swipeContainer.setBackgroundResource(R.drawable.list_box_bg_middle_sel);
            }
            else if(getSelectedId() == item.getId() && DeviceUtils.isTabletLayout(context.getResources())){
                holder.swipeContainer.setBackgroundResource(R.drawable.list_box_bg_middle_select);
            }
            else {
                holder.swipeContainer.setBackgroundResource(R.drawable.sender_item_middle_selector);
            }

        } else {
            if (isItemChecked(item)) {
                holder.swipeContainer.setBackgroundResource(R.drawable.list_box_bg_bottom_sel);
            }
            else if(getSelectedId() == item.getId() && DeviceUtils.isTabletLayout(context.getResources())){
                holder.swipeContainer.setBackgroundResource(R.drawable.list_box_bg_middle_select);
            }
            else {
                holder.swipeContainer.setBackgroundResource(R.drawable.sender_item_bottom_selector);
            }
        }

        if (isItemChecked(item)) {
            holder.listcheckedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.listcheckedIcon.setVisibility(View.GONE);
        }

        // A GONE reply image becomes INVISIBLE, so the row keeps the image's space.
        if(holder.mailReplyImage.getVisibility() != View.VISIBLE){
            holder.mailReplyImage.setVisibility(View.INVISIBLE);
        }

        // A new listener replaces the old one on every bind. On click it reads an Integer position
        // from the view's tag, flips the selected state, and posts a CheckTaskEvent carrying the
        // new state. No event is posted if no mail is at that index.
        holder.markInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MailItem mailItem = getMailItemAt((Integer)view.getTag());
                ImageView markView = (ImageView) view;
                view.setSelected(!markView.isSelected());
                if(mailItem != null) {
                    MailEventBus.getInstance().post(new CheckTaskEvent(mailItem.getId(),
                            mailItem.getSerial(), mailItem.getFolderId(), markView.isSelected()));
                }
            }
        });
    }

    @Override
    public int getCount() {
        // Counts both group rows and mail rows.
        return filter.size();
    }

    @Override
    public Object getItem(int position) {
        return filter.getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Everything the filter does not report as a group is treated as a mail row.
        return filter.isGroup(position) ? VIEW_TYPE_GROUP : VIEW_TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of view type constants above.
        return 2;
    }

    public List<Integer> getMailIds() {
        return filter.getMailIds();
    }

    public Set<MailId> getCheckedKeys() {
        return checkedItems.getKeys();
    }

    public int getCheckedCount() {
        return checkedItems.getMap().size();
    }

    public MailItem getMailItemAt(int index) {
        return filter.getMailItemAt(index);
    }

    /**
     * Compared against item ids in bindItemView to pick the tablet-selected background.
     */
    public int getSelectedId(){
        return checkedItems.selectedId();
    }

    public Set<MailId> getCheckedItems(){
        return checkedItems.getItemKeys();
    }

    public boolean isSelectionOn() {
        return checkedItems.isInverted();
    }

    public boolean isAllChecked() {
        return checkedItems.isAll();
    }

    public boolean isItemChecked(MailItem item) {
        return isIdChecked(getMailId(item));
    }

    public boolean isIdChecked(Integer id) {
        return checkedItems.contains(id);
    }

    public boolean isGroupPosition(int position) {
        return getItemViewType(position) == VIEW_TYPE_GROUP;
    }

    public boolean isItemPosition(int position) {
        return getItemViewType(position) == VIEW_TYPE_ITEM;
    }

    /**
     * Holder for group rows. The fields are package-private so the binding class in this package
     * can assign them.
     */
    public static class ViewHolder {
        @BindView(R.id.senderGroupContainer)
        ViewGroup groupContainer;
        @BindView(R.id.senderNameView)
        TextView senderNameView;
        @BindView(R.id.senderVipMarkView)
        TextView senderVipMarkView;
        @BindView(R.id.senderUnreadCountView)
        TextView senderUnreadCountView;
        @BindView(R.id.senderGroupDivider)
        View senderGroupDivider;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
