/*
 * Mail list adapter whose checked mails are kept in a MailCheckHelper map keyed by mailSN.
 * resolveKey supplies that key, and the checked count is the map's size.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import android.content.Context;
import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;

public class MailListSingleItemAdapter extends MailListBaseAdapter<Integer> {

    public MailListSingleItemAdapter(Context context, int layout, Cursor c) {
        super(context, layout, c, true, new MailCheckHelper<Integer>());
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
    }

    @Override
    public int getCheckedItemCount() {
        return mailCheckHelper.getCheckedItemMap().size();
    }

    /**
     * Returns true at the first checked mail that MailStatusUtil reports as unread. An empty
     * selection returns false.
     */
    @Override
    public boolean hasUnreadCheckedItem() {
        for (MailBasicData mailData : mailCheckHelper.getCheckedItemMap().values()) {
            if (!MailStatusUtil.isRead(mailData)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Integer resolveKey(MailBasicData mailData) {
        return mailData.getMailSN();
    }

    @Override
    public MailBasicData resolveMailBasicData(int position) {
        return getMailData(position);
    }

}
