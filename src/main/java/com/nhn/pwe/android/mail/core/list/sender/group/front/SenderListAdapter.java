package com.nhn.pwe.android.mail.core.list.sender.group.front;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
import com.nhn.pwe.android.mail.core.common.front.SwipeListItemView;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.list.mail.front.MailCheckHelper;
import com.nhn.pwe.android.mail.core.list.mail.front.MailCheckable;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseAdapter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListItemViewBinder;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderUnreadData;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapter for one list that mixes sender group header rows and mail rows, all read from a single
 * SenderUnreadData. Checked state is held by MailCheckHelper and keyed by mail SN, not by row
 * position.
 */
public class SenderListAdapter extends BaseAdapter implements MailCheckable.MailCheckableProxy<Integer> {

	/**
	 * The view type values must stay 0 and 1: getViewTypeCount returns 2, and BaseAdapter expects
	 * each type to be in the range [0, count).
	 */
	private static final int ITEM_VIEW_TYPE_GROUP = 0;
	private static final int ITEM_VIEW_TYPE_ITEM = 1;

	private Context context;
	private int groupLayout;
	private int itemLayout;
	private int selectedMailID = 0;
	private SenderUnreadData senderUnreadData = new SenderUnreadData();
	private MailListItemViewBinder mailListItemViewBinder;
	private MailCheckHelper<Integer> mailCheckHelper;

	public SenderListAdapter(Context context, int groupLayout, int itemLayout) {
		this.context = context;
		this.groupLayout = groupLayout;
		this.itemLayout = itemLayout;
		mailListItemViewBinder = new MailListItemViewBinder(context);
		mailCheckHelper = new MailCheckHelper<Integer>();
	}

	/**
	 * This keeps the passed object instead of copying it. Checked items are not cleared, so checks
	 * keyed by mail SN carry over to the new data.
	 */
	public void changeData(SenderUnreadData senderUnreadData) {
		this.senderUnreadData = senderUnreadData;
		notifyDataSetChanged();
	}

	/**
	 * This clears the data object in place, so it also empties any object that was passed to
	 * changeData.
	 */
	public void clearData() {
		senderUnreadData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return senderUnreadData.getDataCount();
	}

	@Override
	public Object getItem(int position) {
		return senderUnreadData.getData(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		if (senderUnreadData.isGroupData(position)) {
			return ITEM_VIEW_TYPE_GROUP;
		}

		return ITEM_VIEW_TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView only recycles a view of the same view type, so the tag set in newView matches
		// the holder cast in bindView.
		if (convertView == null) {
			convertView = newView(position);
		}

		bindView(position, convertView, parent);

		return convertView;
	}

	private View newView(int position) {
		View view = null;

		int viewType = getItemViewType(position);

		switch (viewType) {
		case ITEM_VIEW_TYPE_GROUP:
			view = View.inflate(context, groupLayout, null);

			SenderGroupViewHolder senderViewHolder = new SenderGroupViewHolder(view);
			view.setTag(senderViewHolder);
			break;

		case ITEM_VIEW_TYPE_ITEM:
			view = View.inflate(context, itemLayout, null);

			MailListBaseAdapter.MailBaseItemViewHolder mailBaseItemViewHolder = new MailListBaseAdapter.MailBaseItemViewHolder(view);
			view.setTag(mailBaseItemViewHolder);
			break;

		default:
			throw new IllegalStateException("Item view type " + viewType + " is unsupported.");
		}

		return view;
	}

	/**
	 * The casts depend on getItem returning SenderData for group positions and MailBasicData for
	 * mail positions.
	 */
	private void bindView(int position, View view, ViewGroup viewGroup) {
		int viewType = getItemViewType(position);

		switch (viewType) {
		case ITEM_VIEW_TYPE_GROUP:
			bindGroupView(position, (SenderData) getItem(position), (SenderGroupViewHolder) view.getTag());
			break;

		case ITEM_VIEW_TYPE_ITEM:
			bindItemView(position, (MailBasicData) getItem(position), (MailListBaseAdapter.MailBaseItemViewHolder) view.getTag());
			break;

		default:
			throw new IllegalStateException("Item view type " + viewType + " is unsupported.");
		}
	}

	private void bindGroupView(int position, SenderData senderData, SenderGroupViewHolder senderViewHolder) {

		// A sender with no mail rows under it gets the no-item background and no divider.
		if (senderUnreadData.getMailCount(senderData.getFromEmail()) == 0) {
			senderViewHolder.groupContainer.setBackgroundResource(R.drawable.sender_group_noitem_selector);
			senderViewHolder.senderGroupDivider.setVisibility(View.GONE);
		} else {
			senderViewHolder.groupContainer.setBackgroundResource(R.drawable.sender_group_hasitem_selector);
			senderViewHolder.senderGroupDivider.setVisibility(View.VISIBLE);
		}

		final String senderNameOrEmail = TextUtils.stripHtmlSpecialChrs(senderData.getNameOrAddress());
		// The count text is set even when its view is hidden, and it still goes into the content
		// description, for example "0".
		String unreadEmailCount = Integer.toString(senderData.getUnreadCount());

		senderViewHolder.senderNameView.setText(senderNameOrEmail);

		if (senderData.isFromVip()) {
			senderViewHolder.senderVipMarkView.setVisibility(View.VISIBLE);
		} else {
			senderViewHolder.senderVipMarkView.setVisibility(View.GONE);
		}

		int unreadCount = senderData.getUnreadCount();

		if (unreadCount > 0) {
			senderViewHolder.senderUnreadCountView.setVisibility(View.VISIBLE);
		} else {
			senderViewHolder.senderUnreadCountView.setVisibility(View.GONE);
		}

		senderViewHolder.senderUnreadCountView.setText(unreadEmailCount);

		String contentDesc = context.getResources().getString(R.string.app_accessible_mail_list_title, senderNameOrEmail, unreadEmailCount);

		senderViewHolder.groupContainer.setContentDescription(contentDesc);
	}

	private void bindItemView(int position, MailBasicData mailBasicData, MailListBaseAdapter.MailBaseItemViewHolder itemViewHolder) {
		itemViewHolder.itemContainer.setSwipeInfo(mailBasicData.getMailSN(), MailStatusUtil.isRead(mailBasicData), SwipeListItemView.ConversationItemMode.MODE_NONE);

		mailListItemViewBinder.bindFirstRow(itemViewHolder, mailBasicData);
		mailListItemViewBinder.bindSecondRow(itemViewHolder, mailBasicData, false);
		mailListItemViewBinder.bindThirdRow(itemViewHolder, mailBasicData);

		// The last mail row of a group uses bottom drawables. Checked state wins over the
		// wide-screen selection, which wins over the default selector.
		if (senderUnreadData.isBottomMail(mailBasicData)) {
			if (isChecked(mailBasicData)) {
				itemViewHolder.swipeContainer.setBackgroundResource(R.drawable.list_box_bg_bottom_sel);
			} else if (getSelectedItemMailID() == mailBasicData.getMailSN() && UIUtils.isWideScreen(context.getResources())) {
				itemViewHolder.swipeContainer.setBackgroundResource(R.drawable.list_box_bg_middle_select);
			} else {
				itemViewHolder.swipeContainer.setBackgroundResource(R.drawable.sender_item_bottom_selector);
			}
		} else {
			if (isChecked(mailBasicData)) {
				itemViewHolder.swipeContainer.setBackgroundResource(R.drawable.list_box_bg_middle_sel);
			} else if (getSelectedItemMailID() == mailBasicData.getMailSN() && UIUtils.isWideScreen(context.getResources())) {
				itemViewHolder.swipeContainer.setBackgroundResource(R.drawable.list_box_bg_middle_select);
			} else {
				itemViewHolder.swipeContainer.setBackgroundResource(R.drawable.sender_item_middle_selector);
			}
		}

		if (isChecked(mailBasicData)) {
			itemViewHolder.listcheckedIcon.setVisibility(View.VISIBLE);
		} else {
			itemViewHolder.listcheckedIcon.setVisibility(View.GONE);
		}

		// A hidden reply icon still keeps its space in the row.
		if (itemViewHolder.mailReplyImage.getVisibility() != View.VISIBLE) {
			itemViewHolder.mailReplyImage.setVisibility(View.INVISIBLE);
		}

		// The handler reads the mail SN from the mark view's tag at click time, so the tag must
		// hold an Integer. The selected state flips even when no mail is found, but an event is
		// posted only for a found mail and carries the new state.
		itemViewHolder.markInformation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MailBasicData mailData = getMailDataOfSN((Integer)v.getTag());
				ImageView markImageView = (ImageView) v;
				v.setSelected(!markImageView.isSelected());
				if (mailData != null) {
					UIEventDispatcher.getInstance()
							.post(new MailEvent.FlaggedMailListEvent(
									mailData.getMailSN(),
									mailData.getThreadId(),
									mailData.getFolderSN(),
									markImageView.isSelected()));
				}
			}
		});
	}

	public boolean isGroupView(int position) {
		return (getItemViewType(position) == ITEM_VIEW_TYPE_GROUP);
	}

	public boolean isItemView(int position) {
		return (getItemViewType(position) == ITEM_VIEW_TYPE_ITEM);
	}

	/**
	 * Returns null for group rows, so callers can pass any position.
	 */
	public MailBasicData getMailData(int position) {
		if (!isItemView(position)) {
			return null;
		}

		return ((MailBasicData) getItem(position));
	}

	public MailBasicData getMailDataOfSN(int mailSN) {
		return senderUnreadData.getMailDataOfSN(mailSN);
	}

	/**
	 * Group header positions are ignored and cannot be checked.
	 */
	@Override
	public void toggleCheckedStatus(int position) {
		MailBasicData mailData = getMailData(position);
		if (mailData == null) {
			return;
		}
		toggleCheckedStatus(resolveKey(mailData), mailData);
	}

	/**
	 * Per-item checks are cleared first. The all-checked flag, read after that, then picks the
	 * direction: if it is not set, every mail row is checked. The flag is then flipped, so
	 * repeated calls alternate between check-all and none. On an empty list the call returns after
	 * clearing and leaves the flag as it is.
	 */
	@Override
	public void toggleAllCheckedStatus() {
		mailCheckHelper.clearCheckedStatus();

		if (getCount() == 0) {
			return;
		}

		if (!mailCheckHelper.isAllChecked()) {
			for (int i = 0; i < getCount(); i++) {
				if (getItemViewType(i) == SenderListAdapter.ITEM_VIEW_TYPE_ITEM) {
					MailBasicData mailData = resolveMailBasicData(i);
					if (mailData != null) {
						// checkItem does not notify, so the whole pass is redrawn by one
						// notifyDataSetChanged at the end.
						checkItem(resolveKey(mailData), mailData);
					}
				}
			}
		}

		mailCheckHelper.setAllChecked(!mailCheckHelper.isAllChecked());

		notifyDataSetChanged();
	}

	@Override
	public int getCheckedItemCount() {
		return mailCheckHelper.getCheckedItemMap().size();
	}

	@Override
	public boolean hasUnreadCheckedItem() {
		Map<Integer, MailBasicData> checkedItemMap = mailCheckHelper.getCheckedItemMap();
		for (MailBasicData mailBasicData : checkedItemMap.values()) {
			if (!MailStatusUtil.isRead(mailBasicData)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public Integer resolveKey(MailBasicData mailBasicData) {
		return mailBasicData.getMailSN();
	}

	@Override
	public MailBasicData resolveMailBasicData(int position) {
		return getMailData(position);
	}

	@Override
	public void changeReadStatusOfAllItems(boolean isRead) {
		Map<Integer, MailBasicData> checkedItemMap = mailCheckHelper.getCheckedItemMap();
		// This changes the checked mail objects in place and does not notify, so the caller must
		// refresh the list.
		for (MailBasicData mailBasicData : checkedItemMap.values()) {
			MailStatusUtil.setRead(mailBasicData, isRead);
		}
	}

	@Override
	public boolean isChecked(MailBasicData mailBasicData) {
		return isChecked(resolveKey(mailBasicData));
	}

	public List<Integer> getAllMailSN() {
		return senderUnreadData.getMailSNList();
	}

	@Override
	public void toggleCheckedStatus(Integer key, MailBasicData mailBasicData) {
		mailCheckHelper.toggleCheckedStatus(key, mailBasicData);
		// Once every mail row is checked, the all-checked flag is set. Unchecking a row here does
		// not reset it.
		if (mailCheckHelper.getCheckedItemMap().size() == getTotalCount()) {
			setAllCheck(true);
		}

		notifyDataSetChanged();
	}

	@Override
	public boolean isChecked(Integer key) {
		return mailCheckHelper.isChecked(key);
	}

	@Override
	public void clearCheckedStatus() {
		mailCheckHelper.clearCheckedStatus();

		notifyDataSetChanged();
	}

	@Override
	public boolean hasFromMeCheckedItem() {
		return mailCheckHelper.hasFromMeCheckedItem();
	}

	@Override
	public boolean areAllItemFromMe() {
		return mailCheckHelper.areAllItemFromMe();
	}

	@Override
	public Set<MailID> getCheckIdSet() {
		return mailCheckHelper.getCheckIdSet();
	}

	@Override
	public Set<MailID> getCheckIdSet(MailCheckable.Filter filter) {
		return mailCheckHelper.getCheckIdSet(filter);
	}

	@Override
	public void setOnMailCheckedStateListener(MailCheckable.OnMailCheckedStateListener onMailCheckedStateListener) {
		mailCheckHelper.setOnMailCheckedStateListener(onMailCheckedStateListener);
	}

	@Override
	public int getSelectedItemMailID() {
		return mailCheckHelper.getSelectedItemMailID();
	}

	@Override
	public void setSelectedItem(int selectedMailID) {
		mailCheckHelper.setSelectedItem(selectedMailID);
	}

	@Override
	public boolean isBeforeAllChecked() {
		return false;
	}

	@Override
	public boolean isAllChecked() {
		return mailCheckHelper.isAllChecked();
	}

	@Override
	public void setAllCheck(boolean isAllSelectMode) {
		mailCheckHelper.setAllChecked(isAllSelectMode);
	}

	@Override
	public void clearAllCheckedStatus() {
		mailCheckHelper.clearAllCheckedStatus();
		notifyDataSetChanged();
	}

	@Override
	public void checkItem(Integer key, MailBasicData mailBasicData) {
		mailCheckHelper.checkItem(key, mailBasicData);
	}

	/**
	 * Counts only mail rows and walks the whole list on each call. For example, 2 groups of 3
	 * mails give getCount 8 and a total of 6.
	 */
	public int getTotalCount() {
		int count = 0;

		for (int pos = 0; pos < getCount(); pos++) {
			if (getItemViewType(pos) == SenderListAdapter.ITEM_VIEW_TYPE_ITEM) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Holds the group row's child views so they are looked up once per inflated row, not on every
	 * bind.
	 */
	public static class SenderGroupViewHolder {

		public ViewGroup groupContainer;
		public TextView senderNameView;
		public TextView senderVipMarkView;
		public TextView senderUnreadCountView;
		public View senderGroupDivider;

		public SenderGroupViewHolder(View itemView) {
			groupContainer = (ViewGroup) itemView.findViewById(R.id.senderGroupContainer);
			senderNameView = (TextView) itemView.findViewById(R.id.senderNameView);
			senderVipMarkView = (TextView) itemView.findViewById(R.id.senderVipMarkView);
			senderUnreadCountView = (TextView) itemView.findViewById(R.id.senderUnreadCountView);
			senderGroupDivider = itemView.findViewById(R.id.senderGroupDivider);
		}
	}

}
