/*
 * Binds mail rows from a database cursor into swipeable list items and routes checking and
 * selection calls to a MailCheckHelper. newView attaches a holder of cached child views; bindView
 * turns the current cursor row into a MailBasicData, lets MailListItemViewBinder fill three rows,
 * shows the folder name when enabled, and picks the background from checked and selected state.
 * Check changes made through the adapter refresh the list afterward. Refreshes requested through
 * notifyDataSetChangedIfIdle are held back while the list is scrolling until listStateIdle is
 * called.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
import com.nhn.pwe.android.mail.core.common.front.MailResourceCursorAdapter;
import com.nhn.pwe.android.mail.core.common.front.SwipeListItemView;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class MailListBaseAdapter<K> extends MailResourceCursorAdapter implements MailCheckable.MailCheckableProxy<K> {
	private static final String				TAG	= "MailListBaseAdapter";

	private MailListItemViewBinder			mailListItemViewBinder;

	/**
	 * Captured once in the constructor from the account service; isFromMeMail compares sender
	 * addresses against this value.
	 */
	private String							accountEmailAddress;
	/**
	 * Folder names are shown only when this is set and the cursor also has a folderName column.
	 */
	private boolean							showFolderName	= false;
	/**
	 * While true, notifyDataSetChangedIfIdle skips refreshing; listStateIdle clears it and
	 * refreshes.
	 */
	private boolean 						scrollStateActive = false;
	/**
	 * Passed on to the second-row binding of every item.
	 */
	private boolean 						disableStateBubble = false;
	protected android.content.Context 		context;

	/**
	 * Supplied by the constructor; every checked-state method below forwards to it, and the
	 * adapter also reads its map size and values directly.
	 */
	protected MailCheckHelper<K> mailCheckHelper;

	/**
	 * Caches the child views of one row so bindView does not search the view tree again; newView
	 * stores it as the row's tag.
	 */
	public static class MailBaseItemViewHolder {
        public ViewGroup secondRowLayout;
        public TextView mailSendDateText;

        public TextView mailFolderNameText;

        public TextView mailTypeInfomationText;

		public ImageView unReadImage;

		public ViewGroup headerContainer;
		public SwipeListItemView itemContainer;
		public ViewGroup swipeContainer;
		public TextView mailSenderNameText;
		public ImageView markInformation;
		public ImageView mailReplyImage;
		public ImageView mailSendtoMEImage;
		public ImageView mailImportantImage;
		public TextView mailSendStatusText;
		public TextView mailSubjectText;
		public ImageView mailAttachImage;
		public TextView mailPreviewText;
        public TextView vipTypeText;

		public LinearLayout firstLeftLayout;
		public LinearLayout firstRightLayout;
		public ImageView listcheckedIcon;

        public MailBaseItemViewHolder(View view){
            // The row's root view must itself be a SwipeListItemView, or this cast throws
            // ClassCastException.
            itemContainer = (SwipeListItemView) view;
            swipeContainer = (ViewGroup) view.findViewById(R.id.swipeContentView);
            headerContainer = (ViewGroup) view.findViewById(R.id.headerContainer);
            unReadImage = (ImageView) view.findViewById(R.id.unReadImage);
            mailSenderNameText = (TextView) view.findViewById(R.id.mailSenderNameText);
            vipTypeText = (TextView) view.findViewById(R.id.vipTypeText);
            markInformation = (ImageView) view.findViewById(R.id.markImportant);
            secondRowLayout = (ViewGroup) view.findViewById(R.id.secondRowLayout);
            mailSendDateText = (TextView) view.findViewById(R.id.mailSendDateText);
            mailFolderNameText = (TextView) view.findViewById(R.id.mailFolderNameText);
            mailTypeInfomationText = (TextView) view.findViewById(R.id.mailTypeInfomationText);
            mailReplyImage = (ImageView) view.findViewById(R.id.mailReplyImage);
            mailSendtoMEImage = (ImageView) view.findViewById(R.id.mailSendtoME);
            mailImportantImage = (ImageView) view.findViewById(R.id.mailImportantImage);
            mailSendStatusText = (TextView) view.findViewById(R.id.mailSendStatusText);
            mailSubjectText = (TextView) view.findViewById(R.id.mailSubjectText);
            mailAttachImage = (ImageView) view.findViewById(R.id.mailAttachImage);
            mailPreviewText = (TextView) view.findViewById(R.id.mailPreviewText);
            firstLeftLayout = (LinearLayout) view.findViewById(R.id.fristLeftLayout);
            firstRightLayout = (LinearLayout) view.findViewById(R.id.firstRightLayout);
            listcheckedIcon = (ImageView) view.findViewById(R.id.listcheckedIcon);
        }
    }

	public MailListBaseAdapter(Context context, int layout, Cursor c, boolean autoRequery, MailCheckHelper<K> mailCheckHelper) {
		super(context, layout, c, false);
		this.context = context;
		this.accountEmailAddress = AccountServiceProvider.getAccountService().getAccount().getPrimaryEmail();
		this.mailListItemViewBinder = new MailListItemViewBinder(context);
		this.mailCheckHelper = mailCheckHelper;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);
		view.setTag(new MailBaseItemViewHolder(view));

		return view;
	}
	
	@Override
	public void bindView(View view, final Context context, Cursor cursor) {

        // Views whose tag is not a MailBaseItemViewHolder are returned unbound.
        if (!(view.getTag() instanceof MailBaseItemViewHolder)) {
			return;
		}
		MailBasicData item = MailBasicData.ofCursor(cursor);
		MailBaseItemViewHolder holder = (MailBaseItemViewHolder) view.getTag();

        // The swipe view gets the row's mailSN and read state, with no conversation-item mode.
        holder.itemContainer.setSwipeInfo(item.getMailSN(), MailStatusUtil.isRead(item), SwipeListItemView.ConversationItemMode.MODE_NONE);
        mailListItemViewBinder.bindFirstRow(holder, item);
        mailListItemViewBinder.bindSecondRow(holder, item, disableStateBubble);
        mailListItemViewBinder.bindThirdRow(holder, item);
        // The folder name is read straight from the cursor column rather than from the item.
        bindFolderName(holder, cursor);


        // Background priority: checked rows get the checked background and icon; otherwise the row
        // whose mailSN equals the selected mailSN gets the select background, but only on wide
        // screens; every other row gets the default selector. E.g. selected mailSN 42 on a narrow
        // screen keeps the default selector.
        if (isChecked(item)) {
            ApiCompatUtils.setBackgroundDrawable(holder.swipeContainer, context.getResources().getDrawable(R.drawable.list_box_bg_1_sel));
            holder.listcheckedIcon.setVisibility(View.VISIBLE);
        } else {

                if (getSelectedItemMailID() == item.getMailSN() &&
                        UIUtils.isWideScreen(context.getResources())) {

                    ApiCompatUtils.setBackgroundDrawable(holder.swipeContainer,
                            context.getResources().getDrawable(R.drawable.list_box_bg_select));
                } else {
                    ApiCompatUtils.setBackgroundDrawable(holder.swipeContainer,
                            context.getResources().getDrawable(R.drawable.selector_listview_item));
                }

            holder.listcheckedIcon.setVisibility(View.GONE);
        }

        // The click handler expects the clicked view's tag to hold the row's mailSN as an Integer;
        // any other tag makes the cast fail.
        holder.markInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				int mailSN = (Integer) v.getTag();
				// The row is looked up again in the current cursor by mailSN; when none matches,
				// the flag image still flips but no event is posted.
				MailBasicData item = getMailDataOfSN(mailSN);
				ImageView img = (ImageView) v;
				// Selection is flipped before the event is built, so the event carries the new
				// flagged state.
				v.setSelected(!img.isSelected());
				if (item != null) {
					MailEvent.FlaggedMailListEvent event = new MailEvent.FlaggedMailListEvent(item.getMailSN(), item.getThreadId(), item.getFolderSN(), img.isSelected());
					postEvent(event);
				}
            }
        });
    }

	
	/**
	 * MailCheckHelper Proxy
	 */
	@Override
	public boolean isChecked(K key) {
		return mailCheckHelper.isChecked(key);
	}

	@Override
	public boolean isChecked(MailBasicData data) {
		// A data item counts as checked when its resolved key is in the helper's map.
		return isChecked(resolveKey(data));
	}

	@Override
	public void toggleCheckedStatus(int position) {
		MailBasicData item = resolveMailBasicData(position);
		// Positions without data toggle nothing and skip the refresh.
		if(item == null) {
			return;
		}
		K key = resolveKey(item);
		toggleCheckedStatus(key, item);
	}
	
	@Override
	public void toggleCheckedStatus(K key, MailBasicData data) {
		mailCheckHelper.toggleCheckedStatus(key, data);
		// Once every cursor row is checked the all-checked flag is set, e.g. checking the third of
		// three rows gives 3 == 3; unchecking leaves the flag false because the helper's toggle
		// already cleared it.
		if (mailCheckHelper.getCheckedItemMap().size() == getCount()) {
			setAllCheck(true);
		}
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
	public void setSelectedItem(int mailSN) {
		mailCheckHelper.setSelectedItem(mailSN);
	}

	@Override
	public boolean isAllChecked() {
		return mailCheckHelper.isAllChecked();
	}

	@Override
	public void clearCheckedStatus() {
		mailCheckHelper.clearCheckedStatus();
		notifyDataSetChanged();
	}

	@Override
	public void clearAllCheckedStatus() {
		mailCheckHelper.clearAllCheckedStatus();
		notifyDataSetChanged();
	}

	@Override
	public void changeReadStatusOfAllItems(boolean read) {
		// Only the in-memory data objects of checked items are changed; nothing is written to the
		// database and the list is not refreshed here.
		for (MailBasicData data : mailCheckHelper.getCheckedItemMap().values()) {
			MailStatusUtil.setRead(data, read);
		}
	}

	@Override
	public void toggleAllCheckedStatus() {
		// Previous checks are always dropped first. If the flag was not set, every row is checked
		// except sent-folder mails with a negative mailSN, then the flag is set; if it was set,
		// the cleared state stays and the flag is turned off. With an empty list it returns right
		// after clearing, leaving the flag unchanged and the list not refreshed.
		mailCheckHelper.clearCheckedStatus();
		// 리스트가 텅텅 비어있는 경우 체크 불가
		if(this.getCount() == 0) {
			return;
		}
		
		if(!mailCheckHelper.isAllChecked()) {
			Cursor cursor = getCursor();
            // Moving to -1 makes the first moveToNext land on row 0 whatever position earlier
            // binding left; the cursor ends past the last row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                MailBasicData item = MailBasicData.ofCursor(cursor);
                // 발신함의 mailSN이 음수인 메일은 전체선택에서 제외한다
                if(item.getMailSN() < 0 && FolderUtils.isSentFolder(item.getFolderSN())) {
                    continue;
                }

                K key = resolveKey(item);
                checkItem(key, item);
            }
        
		}
		// Going through setAllChecked also stores the previous flag as the before-all-checked
		// value.
		mailCheckHelper.setAllChecked(!mailCheckHelper.isAllChecked());
		notifyDataSetChanged();
	}
	
	@Override
	public void checkItem(K key, MailBasicData data) {
		mailCheckHelper.checkItem(key, data);
	}
	
	@Override
	public boolean isBeforeAllChecked() {
		return mailCheckHelper.isBeforeAllChecked();
	}

	
	public void setShowFolderName(boolean showFolderName) {
		this.showFolderName = showFolderName;
		notifyDataSetChanged();
	}

	public void setShowReadStatus(boolean showReadStatus) {
		mailListItemViewBinder.setShowReadStatus(showReadStatus);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
	}

	public void setUseRecipientAddress(boolean useRecipientAddress) {
		mailListItemViewBinder.setUseRecipientAddress(useRecipientAddress);
	}
	
	public void setUseMyNameAsMe(boolean useMyNameAsMe) {
		mailListItemViewBinder.setUseMyNameAsMe(useMyNameAsMe);
	}
	
	public void setUseSentTime(boolean useSentTime) {
		mailListItemViewBinder.setUseSentTime(useSentTime);
	}
    
	public void setStateBubbleDisable(boolean disableStateBubble) {
	    this.disableStateBubble = disableStateBubble;
	}

	@Override
	public int getCount() {
		// A missing cursor counts as an empty list.
		if (getCursor() == null) {
			return 0;
		} else {
			return getCursor().getCount();
		}
	}

	@Override
	public long getItemId(int position) {
		// A null item yields Long.MIN_VALUE; otherwise the row id is the mailSN column read as an
		// int.
		Cursor cursor = (Cursor) getItem(position);
        if(cursor == null) {
            return Long.MIN_VALUE;
        }

        return cursor.getInt(cursor.getColumnIndex("mailSN"));
    }

	@Nullable
	public MailBasicData getMailData(int position) {
		// Positions at or past the row count give null instead of reaching the cursor.
		if (getCount() <= position) {
			return null;
		}
		Cursor cursor = (Cursor) getItem(position);
		return MailBasicData.ofCursor(cursor);
	}

	@Nullable
	public MailBasicData getMailDataOfSN(int mailSN) {
		// Scans rows from the first until the mailSN matches and returns that row; an empty
		// cursor, no match or any exception during the scan gives null. The scan moves the
		// cursor's position.
		Cursor cursor = getCursor();
		if(MailDBUtil.isEmpty(cursor)) {
			return null;
		}
		try {
			if (MailDBUtil.moveToFirst(cursor)) {
                do {
                    if(mailSN == cursor.getInt(cursor.getColumnIndex("mailSN"))) {
                        return MailBasicData.ofCursor(cursor);
                    }
                } while (cursor.moveToNext());
            }
		} catch (Exception ignore) {

        }
		
		return null;
	}

	/**
	 * 커서의 모든 mailSN 들을 반환한다.
	 */
	public List<Integer> getAllMailSN() {
		List<Integer> allMailSN = new ArrayList<Integer>();

		Cursor cursor = getCursor();
		// The position is reset first so all rows are read from the start; the result keeps cursor
		// order and the cursor ends past the last row.
		MailDBUtil.resetPosition(cursor);
		while (MailDBUtil.moveToNext(cursor)) {
			allMailSN.add(cursor.getInt(cursor.getColumnIndex("mailSN")));
		}

		return allMailSN;
	}

	protected boolean isReadMail(Cursor cursor) {
		// Read state comes from the status column, read as a long.
		return MailStatusUtil.isRead(cursor.getLong(cursor.getColumnIndex("status")));
	}

    private void bindFolderName(MailBaseItemViewHolder holder, Cursor cursor) {
        if (showFolderName) {
            // getColumnIndex returns -1 when the cursor has no folderName column, so the label is
            // hidden in that case as well.
            final int folderNameColumnIndex = cursor.getColumnIndex("folderName");
            if (folderNameColumnIndex != -1) {
                holder.mailFolderNameText.setVisibility(View.VISIBLE);
                holder.mailFolderNameText.setText(cursor.getString(folderNameColumnIndex));
            } else {
                holder.mailFolderNameText.setVisibility(View.GONE);
            }
        } else {
            holder.mailFolderNameText.setVisibility(View.GONE);
        }

    }

	protected boolean isFromMeMail(Cursor cursor) {
		int folderSN = cursor.getInt(cursor.getColumnIndex("folderSN"));
		String fromAddressStr = cursor.getString(cursor.getColumnIndex("fromInfo"));
		// fromInfo holds the sender as JSON and is parsed with the Gson from ServiceToolsProvider.
		Address fromAddress = ServiceToolsProvider.getGson().fromJson(fromAddressStr, Address.class);
		// A mail counts as from me only when the sender parsed, its folder is a sent folder, and
		// its address equals the account email; e.g. a matching address in the inbox gives false.
		return ((fromAddress != null) && FolderUtils.isSentFolder(folderSN)) ? accountEmailAddress.equals(fromAddress.getAddress()) : false;
	}
	
	protected String getNameOrAddress(Cursor cursor) {
		// Converts the row to MailBasicData and lets the binder choose the name or the address.
		return mailListItemViewBinder.getNameOrAddress(MailBasicData.ofCursor(cursor));
	}

	/**
	 * Scroll 상태가 idle일 경우 notifyDataSetChanged() 호출
	 */
	public void notifyDataSetChangedIfIdle() {
		if (scrollStateActive) {
			return;
		}
		notifyDataSetChanged();
	}

	public void listStateIdle() {
		// Refreshing on becoming idle shows any change whose refresh notifyDataSetChangedIfIdle
		// skipped during scrolling.
		scrollStateActive = false;
		notifyDataSetChanged();
	}

	public void listStateActive() {
		// Only sets the flag; no refresh happens until the list goes idle.
		scrollStateActive = true;
	}

	protected boolean isScrollStateActive() {
		return scrollStateActive;
	}

	@Override
	public void setAllCheck(boolean allCheck) {
		// Sets the helper's flag without checking any items or refreshing the list.
		mailCheckHelper.setAllChecked(allCheck);
	}

	public void onListViewTouched() {

	}
}
