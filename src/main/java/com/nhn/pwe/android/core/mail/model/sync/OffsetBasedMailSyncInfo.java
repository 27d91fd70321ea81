/*
 * Tracks paging progress for a mail list by keeping the offset of the last mail received on top of
 * the time-based state. applyResponse moves the offset from each mail list reply, advance steps it
 * past that mail, and getOptions sends it back as the start offset of the next request.
 * refreshFromDatabase instead sets it from the count of matching local rows. A value of -1 means
 * no offset is known yet, and both the plain constructor and reset return to it.
 */
package com.nhn.pwe.android.core.mail.model.sync;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.core.mail.api.BaseModel;
import com.nhn.pwe.android.core.mail.api.list.ListFilter;
import com.nhn.pwe.android.core.mail.api.list.ListType;
import com.nhn.pwe.android.core.mail.api.list.MailItem;
import com.nhn.pwe.android.core.mail.api.list.MailListResponse;
import com.nhn.pwe.android.core.mail.common.database.MailQuery;
import com.nhn.pwe.android.core.mail.config.constant.MailConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class OffsetBasedMailSyncInfo extends TimeBasedMailSyncInfo {

    /**
     * -1 when unset; otherwise the zero-based position of the last mail received, which advance
     * turns into the start of the next page.
     */
    private long lastOffset;

    public OffsetBasedMailSyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
        super(folderSN, listType, listFilter);
        lastOffset = -1;
    }

    public OffsetBasedMailSyncInfo(OffsetBasedMailSyncInfo other) {
        super(other);
        lastOffset = other.lastOffset;
    }

    public OffsetBasedMailSyncInfo(Parcel in) {
        super(in);
        lastOffset = in.readLong();
    }

    private boolean isOffsetUnset() {
        return lastOffset == -1;
    }

    @Override
    public void applyResponse(BaseModel response) {
        super.applyResponse(response);

        if (!(response instanceof MailListResponse)) {
            return;
        }

        MailListResponse mailListResponse = (MailListResponse)response;
        List<MailItem> mailItems = mailListResponse.getItems();
        // An empty page marks the list as done and leaves the offset where it was.
        if (CollectionUtils.isEmpty(mailItems)) {
            setNoMailToSync(true);
            return;
        }
        // A positive server offset is used as is; otherwise the last index is derived, so from -1
        // with 20 mails it becomes max(-2, -1) + 20 = 19, and from 20 (after advance) with 20
        // mails it becomes 19 + 20 = 39.
        if (mailListResponse.getNextOffset() > 0) {
            lastOffset = mailListResponse.getNextOffset();
        } else {
            // ListResponse에서 nextOffset을 받아올 수 없을 때 아래의 보정값이 필요.
            lastOffset = Math.max(lastOffset - 1, -1);
            lastOffset += mailItems.size();
        }
    }

    @Override
    public SyncInfo clone() {
        return new OffsetBasedMailSyncInfo(this);
    }

    @Override
    public Map<String, String> getOptions() {
        // Built fresh rather than from the base options, with the same page size under both
        // page-size keys.
        Map<String, String> param = new HashMap<String, String>();
        param.put(OPTION_KEY_PAGE_SIZE_1, Integer.toString(MailConfig.PAGE_SIZE));
        param.put(OPTION_KEY_PAGE_SIZE_2, Integer.toString(MailConfig.PAGE_SIZE));

        if (isOffsetUnset()) {
            return param;
        }

        param.put(OPTION_KEY_START_OFFSET, Long.toString(lastOffset));
        return param;
    }

    @Override
    public void advance() {
        super.advance();

        // Once a reply came back empty the offset stays put, so repeated advances do not run past
        // the end.
        if (isNoMailToSync()) {
            return;
        }

        ++lastOffset;
    }

    @Override
    public void refreshFromDatabase(SQLiteDatabase db, MailQuery query) {
        super.refreshFromDatabase(db, query);

        MailQuery tempQuery = query.clone();
        // Only the parent's time-based filter is applied here, not any subclass override, so
        // subclasses put their own conditions on the query before calling this method.
        super.addFilter(tempQuery.getBuilder());

        lastOffset = tempQuery.getRowCount(db);
    }

    @Override
    public void reset() {
        super.reset();
        lastOffset = -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written after the parent fields, in the same order the Parcel constructor reads them.
        dest.writeLong(lastOffset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SyncInfo> CREATOR = new Parcelable.Creator<SyncInfo>() {

        @Override
        public SyncInfo createFromParcel(Parcel in) {
            return new OffsetBasedMailSyncInfo(in);
        }

        @Override
        public SyncInfo[] newArray(int size) {
            return new OffsetBasedMailSyncInfo[size];
        }
    };
}
