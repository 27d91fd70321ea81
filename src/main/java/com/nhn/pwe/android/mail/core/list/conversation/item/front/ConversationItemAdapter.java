/*
 * Draws each mail row of a conversation thread as a chat-style card. The base single-item adapter
 * binds the row first. Mails sent by the account are then relabelled with a fixed "me" string and
 * given their own background set, padding and right-arrow swipe mode. Other mails get the mirrored
 * padding, backgrounds and a left-arrow swipe mode. All padding sizes are read from resources
 * once, in the constructor.
 */
package com.nhn.pwe.android.mail.core.list.conversation.item.front;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.front.SwipeListItemView;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseAdapter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListSingleItemAdapter;

public class ConversationItemAdapter extends MailListSingleItemAdapter {

    /**
     * Label shown instead of the sender's name on rows sent by the account, loaded from resources
     * in the constructor.
     */
    private String senderisME;

    /**
     * Looked up through the account service when the adapter is constructed, so it holds the
     * primary address of the account current at that moment.
     */
    private String accountEmailAddress = AccountServiceProvider.getAccountService().getAccount().getPrimaryEmail();

    /**
     * The four horizontal paddings are pixel sizes. Own mails use the left-end and right-start
     * values, other mails use left-start and right-end, which mirrors the card.
     */
    private int leftStartpPadding;

    private int leftEndPadding;

    private int topPadding;

    private int rightStartPadding;

    private int rightEndPadding;

    /**
     * 생성자.
     *
     * @param context
     *            컨텍스트
     * @param layout
     *            생성할 컨테이너 레이아웃
     * @param cursor
     *            커서
     */
    public ConversationItemAdapter(Context context, int layout, Cursor cursor) {
        super(context, layout, cursor);
        senderisME = context.getResources().getString(R.string.maillist_thread_me);
        leftStartpPadding = context.getResources().getDimensionPixelSize(
            R.dimen.conversation_card_view_padding_left_start);

        leftEndPadding = context.getResources().getDimensionPixelSize(R.dimen.conversation_card_view_padding_left_end);

        topPadding = context.getResources().getDimensionPixelSize(R.dimen.conversation_card_view_padding_top);

        rightStartPadding = context.getResources().getDimensionPixelSize(
            R.dimen.conversation_card_view_padding_right_start);
        rightEndPadding = context.getResources().getDimensionPixelSize(R.dimen.conversation_card_view_padding_right_end);

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Super binds the common row content first, so the sender text, background and padding set
        // below overwrite what it put there.
        super.bindView(view, context, cursor);

        int mailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));
        // The cast assumes the row's tag is a MailBaseItemViewHolder.
        MailListBaseAdapter.MailBaseItemViewHolder vh = (MailListBaseAdapter.MailBaseItemViewHolder)view.getTag();
        if (isFromMeMail(cursor)) {
            vh.mailSenderNameText.setText(senderisME);
            // Background priority is: checked in edit mode, then the highlighted item (only on
            // wide screens), then the normal selector. A checked row keeps the edit-selection look
            // even when it is also the highlighted mail.
            if (isChecked(Integer.valueOf(mailSN))) {
                ApiCompatUtils.setBackgroundDrawable(vh.swipeContainer, context.getResources().getDrawable(
                    R.drawable.list_box_bg_3_editsel));
            } else if (getSelectedItemMailID() == mailSN && UIUtils.isWideScreen(context.getResources())) {
                ApiCompatUtils.setBackgroundDrawable(vh.swipeContainer, context.getResources().getDrawable(
                    R.drawable.list_box_bg_3_sel));
            } else {
                ApiCompatUtils.setBackgroundDrawable(vh.swipeContainer, context.getResources().getDrawable(
                    R.drawable.selector_converstion_listview_my_item));
            }

            // Bottom padding is always 0; only the top, left and right come from resources.
            vh.itemContainer.setPadding(leftEndPadding, topPadding, rightStartPadding, 0);
            // The swipe view gets the mail's serial number and read state so a swipe can act on
            // this mail. The arrow mode matches which side the card sits on.
            vh.itemContainer.setSwipeInfo(mailSN, isReadMail(cursor),
                    SwipeListItemView.ConversationItemMode.MODE_RIGHT_ARROW);
        } else {
            if (isChecked(Integer.valueOf(mailSN))) {
                ApiCompatUtils.setBackgroundDrawable(vh.swipeContainer, context.getResources().getDrawable(
                    R.drawable.list_box_bg_2_editsel));
            } else if (getSelectedItemMailID() == mailSN && UIUtils.isWideScreen(context.getResources())) {
                ApiCompatUtils.setBackgroundDrawable(vh.swipeContainer, context.getResources().getDrawable(
                    R.drawable.list_box_bg_2_sel));
            } else {
                ApiCompatUtils.setBackgroundDrawable(vh.swipeContainer, context.getResources().getDrawable(
                    R.drawable.selector_converstion_listview_others_item));
            }

            vh.itemContainer.setPadding(leftStartpPadding, topPadding, rightEndPadding, 0);
            vh.itemContainer.setSwipeInfo(mailSN, isReadMail(cursor),
                    SwipeListItemView.ConversationItemMode.MODE_LEFT_ARROW);
        }

    }

}
