/*
 * Binds a cursor of mail list rows to card-style list items, where a row is either a single mail
 * or a conversation (thread), and keeps checked rows in a check helper keyed by the thread id that
 * resolveKey returns. bindView reads the thread total and unread counts from the cursor to choose
 * the count badge, the read or unread styling, the background and the bottom padding. It also
 * wires the flag icon to post either a single-mail or a whole-conversation flag event. The
 * counting methods expand each row by its thread total, so callers get message counts rather than
 * row counts. changeReadStatusOfAllItems writes into the checked MailBasicData objects held by the
 * helper, not into the cursor.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.front;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.list.mail.front.MailCheckHelper;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseAdapter;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConversationGroupAdapter extends MailListBaseAdapter<String> {
    /**
     * Text colours for sender and subject, used for fully read threads and for threads with unread
     * messages respectively.
     */
    private int readTextColor;
    private int unreadTextColor;
    /**
     * Start padding of the count badge, chosen by digit count in bindView, so one- and two-digit
     * counts get different start padding.
     */
    private int threadCountStart9underPadding;
    private int threadCountStart10OverPadding;
    private int threadCountEndPadding;

    /**
     * Card padding on all four sides; the top value is applied only to the row at position 0.
     */
    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;

    /**
     * Bottom padding used instead of bottomPadding when the row is a conversation of two or more
     * mails.
     */
    private int cardThreadBottomPadding;

    @SuppressWarnings("unchecked")
    public ConversationGroupAdapter(Context context, int layoutRes, Cursor c) {
        // The raw helper is cast to its String-keyed form to match resolveKey, which supplies
        // thread ids as keys.
        super(context, layoutRes, c, true, (MailCheckHelper<String>) new MailCheckHelper());
        readTextColor = context.getResources().getColor(R.color.textItemColor_7A);
        unreadTextColor = context.getResources().getColor(R.color.list_sender_name);

        threadCountStart9underPadding = ContextProvider.getContext().getResources()
                .getDimensionPixelSize(R.dimen.mailthread_9_under_start_padding);
        threadCountStart10OverPadding = ContextProvider.getContext().getResources()
                .getDimensionPixelSize(R.dimen.mailthread_9_over_padding);
        threadCountEndPadding = ContextProvider.getContext().getResources()
                .getDimensionPixelSize(R.dimen.mailthread_end_pading);

        leftPadding = context.getResources().getDimensionPixelSize(R.dimen.card_view_padding_left);
        topPadding = context.getResources().getDimensionPixelSize(R.dimen.card_view_padding_top);
        rightPadding = context.getResources().getDimensionPixelSize(R.dimen.card_view_padding_right);
        bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.card_view_padding_bottom);
        cardThreadBottomPadding = context.getResources()
                .getDimensionPixelSize(R.dimen.card_view_padding_conversation_bottom);
    }

    /**
     * 커서에서 주어진 mailSN을 가진 항목을 찾아 반환한다. 없으면 null.
     */
    public MailBasicData findItem(int mailSN) {
        Cursor cursor = getCursor();
        // Rewinding to -1 lets the following moveToNext land on row 0, so every row is scanned; if
        // the rewind fails, null is returned without scanning.
        if (!MailDBUtil.moveToPosition(cursor, -1)) {
            return null;
        }

        // The column index is looked up once, outside the loop.
        int mailSNColumnIndex = cursor.getColumnIndex("mailSN");
        // Linear scan in which the first row with a matching mailSN wins; the scan moves the
        // adapter's own cursor and leaves it on the match or past the end.
        while (MailDBUtil.moveToNext(cursor)) {
            if (cursor.getInt(mailSNColumnIndex) == mailSN) {
                return MailBasicData.ofCursor(cursor);
            }
        }

        return null;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = super.newView(context, cursor, parent);
        // The holder is stored in the view's tag so that bindView can fetch it again for recycled
        // views.
        v.setTag(new MailConversationItemViewHolder(v));
        return v;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void bindView(View v, final Context context, Cursor cursor) {
        // The base class binds the common fields first; the code below then overrides the
        // thread-specific styling.
        super.bindView(v, context, cursor);

        // Only the first row keeps the top padding; every later row gets 0 at the top.
        int topSpaceForFirstItem = topPadding;

        final MailBasicData mailData = getMailData(cursor.getPosition());
        // With no data for this position, the view keeps only what the base bind set.
        if (mailData == null) {
            return;
        }

        if (cursor.getPosition() != 0) {
            topSpaceForFirstItem = 0;
        }

        final MailConversationItemViewHolder viewHolder = (MailConversationItemViewHolder) v.getTag();

        final int mailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));
        final int folderSN = cursor.getInt(cursor.getColumnIndex("folderSN"));
        final String threadId = cursor.getString(cursor.getColumnIndex("threadId"));

        // Unlike the other lookups, this one throws when the column is absent instead of yielding
        // -1.
        final int threadTotalCount = cursor
                .getInt(cursor.getColumnIndexOrThrow("threadTotalCount"));
        int threadUnreadCount = cursor.getInt(cursor.getColumnIndex("threadUnreadCount"));

        // The badge is shown only for threads with two or more mails; both count texts are still
        // set while it is hidden.
        viewHolder.mailThreadCountLayout.setVisibility(threadTotalCount > 1 ? View.VISIBLE : View.GONE);
        viewHolder.mailThreadCountBubble.setText(Integer.toString(threadTotalCount));
        viewHolder.mailThreadCountText.setText(Integer.toString(threadTotalCount));

        // Single mails skip this block, so their read styling stays as set earlier in the bind.
        if (threadTotalCount > 1) {
            // A thread counts as read only when none of its mails is unread: the unread dot is
            // hidden, fake bold is cleared with a mask and the read colour is applied.
            if (threadUnreadCount == 0) {
                viewHolder.unReadImage.setVisibility(View.INVISIBLE);
                viewHolder.mailSenderNameText.setPaintFlags(viewHolder.mailSenderNameText.getPaintFlags()
                        & ~Paint.FAKE_BOLD_TEXT_FLAG);
                viewHolder.mailSenderNameText.setTextColor(readTextColor);
                viewHolder.mailSubjectText.setTextColor(readTextColor);
            } else {
                viewHolder.unReadImage.setVisibility(View.VISIBLE);
                viewHolder.mailSenderNameText.setPaintFlags(viewHolder.mailSenderNameText.getPaintFlags()
                        | Paint.FAKE_BOLD_TEXT_FLAG);
                viewHolder.mailSenderNameText.setTextColor(unreadTextColor);
                viewHolder.mailSubjectText.setTextColor(unreadTextColor);

            }

            int paddingStart;
            // Example: a total of 9 uses the under-10 start padding, and a total of 10 switches to
            // the over padding.
            if (threadTotalCount < 10) {
                paddingStart = threadCountStart9underPadding;
            } else {
                paddingStart = threadCountStart10OverPadding;
            }

            viewHolder.mailThreadCountBubble.setPadding(paddingStart, 0, threadCountEndPadding, 0);
            viewHolder.mailThreadCountText.setPadding(paddingStart, 0, threadCountEndPadding, 0);
        }

        // For single mails a checked row takes precedence over the selected row, and the selected
        // background appears only on wide screens.
        if (threadTotalCount <= 1) {
            // normal mail
            if (isChecked(mailData)) {
                ApiCompatUtils.setBackgroundDrawable(viewHolder.swipeContainer, context.getResources()
                        .getDrawable(R.drawable.list_box_bg_1_sel));
            } else if (getSelectedItemMailID() == mailSN && UIUtils.isWideScreen(context.getResources())) {
                ApiCompatUtils.setBackgroundDrawable(viewHolder.swipeContainer, context.getResources()
                        .getDrawable(R.drawable.list_box_bg_select));
            } else {
                ApiCompatUtils.setBackgroundDrawable(viewHolder.swipeContainer, context.getResources()
                        .getDrawable(R.drawable.selector_listview_item));
            }
            viewHolder.itemContainer.setPadding(leftPadding, topSpaceForFirstItem, rightPadding, bottomPadding);
        } else {
            // In the conversation branch, checked rows and the selected row share the same
            // drawable.
            if (isChecked(mailData)) {
                ApiCompatUtils.setBackgroundDrawable(viewHolder.swipeContainer, context.getResources()
                        .getDrawable(R.drawable.list_box_bg_4_editsel));
            } else if (getSelectedItemMailID() == mailSN && UIUtils.isWideScreen(context.getResources())) {
                ApiCompatUtils.setBackgroundDrawable(viewHolder.swipeContainer, context.getResources()
                        .getDrawable(R.drawable.list_box_bg_4_editsel));
            } else {
                ApiCompatUtils.setBackgroundDrawable(viewHolder.swipeContainer, context.getResources()
                        .getDrawable(R.drawable.selector_converstion_group_listview_item));
            }
            viewHolder.itemContainer.setPadding(leftPadding, topSpaceForFirstItem, rightPadding,
                    cardThreadBottomPadding);
        }
        // A new listener is set on each bind and replaces the one from the view's previous row, so
        // it captures this row's mailSN, folderSN, threadId and count.
        viewHolder.markInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView) v;
                // The icon's selected state is toggled first, and the new state is what the event
                // carries. Example: an unselected icon becomes selected and posts flagged=true.
                v.setSelected(!imageView.isSelected());
                // Rows with fewer than two mails post a single-mail flag event with mailSN and
                // folderSN; conversations post a flag event keyed only by threadId.
                if (threadTotalCount < 2) {
                    ConversationGroupAdapter.this.postEvent(new MailEvent.FlaggedMailListEvent(mailSN, threadId,
                            folderSN, imageView.isSelected()));
                } else {
                    ConversationGroupAdapter.this.postEvent(new ConversationGroupEvent.FlagConversationListEvent(
                            threadId, imageView.isSelected()));
                }
            }
        });
    }

    @Override
    protected boolean isReadMail(Cursor cursor) {
        // Read status comes from the thread unread count for every row, including single mails.
        int threadUnreadCount = cursor.getInt(cursor.getColumnIndex("threadUnreadCount"));

        return (threadUnreadCount == 0);
    }

    /**
     * conversation group 목록에 보여지는 아이템의 갯수만 고려 하지 않고 conversation group 마다 포함 된 메시지 갯수 만큼 고려 하여 계산
     * 됨.
     * 
     * @return 아이템으로 보이지 않지만 포함 된 전체 아이템 개수
     */
    @Override
    public int getCheckedItemCount() {
        int count = 0;

        Map<String, MailBasicData> checkedItemMap = mailCheckHelper.getCheckedItemMap();
        // Null entries are skipped. Example: checked rows with thread totals 3 and 0 give 3 + 1 =
        // 4.
        for (Map.Entry<String, MailBasicData> entry : checkedItemMap.entrySet()) {
            MailBasicData item = entry.getValue();
            if (item != null) {
                int totalCount = item.getThreadTotalCount();
                // A total of 0 is counted as one message, so each non-null checked row adds at
                // least 1.
                if (totalCount == 0) {
                    totalCount = 1;
                }
                count += totalCount;
            }
        }

        return count;
    }

    /**
     * conversation group 이면 포함 된 메시지 갯수 만큼 추가 하여 전체개수를 구함.
     * 
     * @return 보여지는 것은 대화 그룹이지만 포함 된 모든 메시지 갯수
     */
    public int getTotalCount() {
        int count = 0;
        // Walks every row of the adapter, not only checked ones, and applies the same zero-as-one
        // rule.
        int totalCount = getCount();
        for (int i = 0; i < totalCount; i++) {
            MailBasicData item = getMailData(i);
            if (item != null) {
                int totalThreadCount = item.getThreadTotalCount();
                if (totalThreadCount == 0) {
                    totalThreadCount = 1;
                }
                count += totalThreadCount;
            }
        }

        return count;
    }

    /**
     * 선택된 메일항목들 중 안 읽은 메일이 있는지 여부
     */
    @Override
    public boolean hasUnreadCheckedItem() {
        Map<String, MailBasicData> checkedItemMap = mailCheckHelper.getCheckedItemMap();
        // Returns true at the first checked item with any unread mail; an empty map gives false.
        for (MailBasicData convList : checkedItemMap.values()) {
            if (convList.getThreadUnreadCount() > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String resolveKey(MailBasicData mailbasicData) {
        // Rows sharing a thread id map to one check entry.
        return mailbasicData.getThreadId();
    }

    @Override
    @Nullable
    public MailBasicData resolveMailBasicData(int position) {
        return getMailData(position);
    }

    public Set<String> getCheckedThreadIdSet() {
        Map<String, MailBasicData> checkedMailSNList = mailCheckHelper.getCheckedItemMap();
        // Copies the keys into a new set, so changes the caller makes do not reach the helper's
        // map.
        Set<String> newSet = new HashSet<String>(checkedMailSNList.size());
        newSet.addAll(checkedMailSNList.keySet());
        return newSet;
    }

    @Override
    public void changeReadStatusOfAllItems(boolean toRead) {

        Map<String, MailBasicData> checkedItemMap = mailCheckHelper.getCheckedItemMap();
        // Only checked items are updated. Example: for a thread of 4 mails, toRead=false sets its
        // unread count to 4, and toRead=true sets it to 0.
        for (MailBasicData convList : checkedItemMap.values()) {
            MailStatusUtil.setRead(convList, toRead);
            convList.setThreadUnreadCount(toRead ? 0 : convList.getThreadTotalCount());
        }

    }

    /**
     * Conversation이 포함되었는지 확인.
     * 
     * @return false : conv 미포함, true : conv가 포함됨.
     */
    public boolean isConversationChecked() {

        // True as soon as any checked item holds more than one mail; an empty map gives false.
        Map<String, MailBasicData> checkedItemMap = mailCheckHelper.getCheckedItemMap();
        for (MailBasicData checkedItem : checkedItemMap.values()) {
            if (checkedItem.getThreadTotalCount() > 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isBeforeAllChecked() {
        return mailCheckHelper.isBeforeAllChecked();
    }

    /**
     * Adds the thread count views and the layout that holds them to the base item holder;
     * instances live in each view's tag.
     */
    public static class MailConversationItemViewHolder extends MailBaseItemViewHolder {
        public TextView mailThreadCountBubble;
        public TextView mailThreadCountText;
        public LinearLayout secondthirdRow;
        public LinearLayout mailThreadCountLayout;

        public MailConversationItemViewHolder(View convertView) {
            super(convertView);

            this.mailThreadCountBubble = (TextView) convertView.findViewById(R.id.mailThreadCountBubble);
            this.mailThreadCountText = (TextView) convertView.findViewById(R.id.mailThreadCountText);
            this.secondthirdRow = (LinearLayout) convertView.findViewById(R.id.secondthirdRow);
            this.mailThreadCountLayout = (LinearLayout) convertView.findViewById(R.id.mailThreadCountLayout);
        }
    }

}
