/*
 * Pages through a sender list rather than mails, keeping its position in the offset held by
 * OffsetBasedSyncInfo. applyResponse first undoes the increment made by advance, then moves the
 * offset by the number of senders returned and records whether the page was full. getOptions sends
 * the offset as the start of the next request. refreshFromDatabase instead moves the offset one
 * page forward from local rows, capped at the local row count.
 */
package com.nhn.pwe.android.core.mail.model.sync;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.core.mail.api.BaseModel;
import com.nhn.pwe.android.core.mail.api.list.ListFilter;
import com.nhn.pwe.android.core.mail.api.list.ListType;
import com.nhn.pwe.android.core.mail.api.list.sender.SenderItem;
import com.nhn.pwe.android.core.mail.api.list.sender.SenderListResponse;
import com.nhn.pwe.android.core.mail.common.database.MailQuery;
import com.nhn.pwe.android.core.mail.common.database.QueryBuilder;
import com.nhn.pwe.android.core.mail.common.log.Logger;
import com.nhn.pwe.android.core.mail.config.constant.MailConfig;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 
 * Offset 기반의 발신자 동기화 정보.
 * 
 */
public class OffsetBasedSenderSyncInfo extends OffsetBasedSyncInfo {

    public OffsetBasedSenderSyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
        super(folderSN, listType, listFilter);
    }

    public OffsetBasedSenderSyncInfo(OffsetBasedSyncInfo other) {
        super(other);
    }

    public OffsetBasedSenderSyncInfo(Parcel in) {
        super(in);
    }

    /**
     * No extra conditions are added to either the list query or the count query for this list.
     */
    @Override
    public void addFilter(QueryBuilder builder) {

    }

    @Override
    public void addCountFilter(QueryBuilder builder) {

    }

    @Override
    public void applyResponse(BaseModel response) {
        // Undoes the +1 from advance, never going below -1; this runs even when the response is
        // not a sender list.
        setLastOffset(Math.max(getLastOffset() - 1, getInitialOffset()));
        if (!(response instanceof SenderListResponse)) {
            return;
        }

        SenderListResponse senderListResponse = (SenderListResponse)response;
        List<SenderItem> senderListSIze = senderListResponse.getSenderItems();
        // A full page means more senders may exist; a short or missing list marks the page as not
        // full.
        setRemotePageFullyFilled(CollectionUtils.size(senderListSIze) == MailConfig.PAGE_SIZE);
        Logger.log("XKP", "Remote moveToNextRange : " + isRemotePageFullyFilled());
        int offsetMoveCount = senderListSIze.size();
        // An empty page after a known offset still moves by one, so the +1 from advance is kept:
        // from 21 the step back gives 20, then 20 + 1 = 21.
        if (getLastOffset() >= 0 && senderListSIze.size() == 0) {
            Logger.log("XKQ", "size = 0, getLastOffset = {}, senderListSIze = {}", getLastOffset(), senderListSIze);
            offsetMoveCount = 1;
        }
        // From an unset offset, 20 senders give max(-1, 0) + 20 = 20.
        setLastOffset(Math.max(getLastOffset(), 0) + offsetMoveCount);
        if (CollectionUtils.isEmpty(senderListSIze)) {
            setNoMailToSync(true);
        }
    }

    @Override
    public SyncInfo clone() {
        return new OffsetBasedSenderSyncInfo(this);
    }

    @Override
    public Map<String, String> getOptions() {
        Map<String, String> param = super.getOptions();
        // The base options hold only the page sizes; the start offset is left out until one is
        // known.
        if (isOffsetUnset()) {
            return param;
        }

        param.put(OPTION_KEY_START_OFFSET, Long.toString(getLastOffset()));
        return param;
    }

    @Override
    public void advance() {
        // Set before the early return, so every advance marks the page full again.
        setRemotePageFullyFilled(true);
        if (isNoMailToSync()) {
            return;
        }
        setLastOffset(getLastOffset() + 1);
    }

    @Override
    public void refreshFromDatabase(SQLiteDatabase db, MailQuery query) {
        setRemotePageFullyFilled(true);

        MailQuery tempQuery = query.clone();
        tempQuery.removePaging();
        int databaseCount = tempQuery.getRowCount(db);
        // Moves one page past the current offset but not beyond the local rows: with a page size
        // of 20, an offset of -1 and 50 rows, it becomes min(0 + 20, 50) = 20.
        setLastOffset(Math.min(Math.max(getLastOffset(), 0) + MailConfig.PAGE_SIZE, databaseCount));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SyncInfo> CREATOR = new Parcelable.Creator<SyncInfo>() {

        @Override
        public SyncInfo createFromParcel(Parcel in) {
            return new OffsetBasedSenderSyncInfo(in);
        }

        @Override
        public SyncInfo[] newArray(int size) {
            return new OffsetBasedSenderSyncInfo[size];
        }
    };
}
