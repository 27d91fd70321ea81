/*
 * Extends time-based sync info with a server offset for paged requests. lastOffset starts at -1,
 * which means no offset is sent. It is rebuilt from a local row count when moving with a database,
 * bumped by one when moving without one, and advanced from each result. getRequestParams sends
 * fixed page sizes and adds startOffset only once lastOffset is not -1. lastOffset is parceled
 * after the parent's fields and read back in the same order.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffsetBasedMailSyncInfo extends TimeBasedMailSyncInfo {
    private long lastOffset;

    public OffsetBasedMailSyncInfo(int quantity, ListType listType, ListFilter listFilter) {
        super(quantity, listType, listFilter);
        lastOffset = -1;
    }

    public OffsetBasedMailSyncInfo(OffsetBasedMailSyncInfo another) {
        super(another);
        lastOffset = another.lastOffset;
    }

    public OffsetBasedMailSyncInfo(Parcel in) {
        super(in);
        lastOffset = in.readLong();
    }

    public static final Parcelable.Creator<SyncInfo> CREATOR = new Parcelable.Creator<SyncInfo>() {
        @Override
        public SyncInfo createFromParcel(Parcel source) {
            return new OffsetBasedMailSyncInfo(source);
        }

        @Override
        public SyncInfo[] newArray(int size) {
            return new OffsetBasedMailSyncInfo[size];
        }
    };

    @Override
    public void reset() {
        super.reset();
        lastOffset = -1;
    }

    @Override
    public SyncInfo copy() {
        return new OffsetBasedMailSyncInfo(this);
    }

    @Override
    public void moveToNextRange(MailDatabase mailDatabase, MailQueryHelper mailQueryHelper) {
        super.moveToNextRange(mailDatabase, mailQueryHelper);

        // Works on a copy so the caller's query is unchanged. The count of local mails matching
        // the full selection becomes the offset, so 40 matching rows gives startOffset 40.
        MailQueryHelper mailOffsetQuery = MailQueryHelper.copyOf(mailQueryHelper);
        super.appendFullSelection(mailOffsetQuery.getWhere());
        lastOffset = mailOffsetQuery.queryCount(mailDatabase);
    }

    @Override
    public void moveToNextRange() {
        super.moveToNextRange();

        // When the parent has marked nothing left to sync, the offset is not bumped.
        if (hasNoMailToSync()) {
            return;
        }

        lastOffset++;
    }

    @Override
    public void applyResultToRange(Result result) {
        super.applyResultToRange(result);

        if (!(result instanceof MailListModel)) {
            return;
        }

        MailListModel mailListResult = (MailListModel) result;
        List<MailHeaderRawData> resultList = mailListResult.getMailDataList();

        // An empty result marks nothing left to sync and leaves lastOffset unchanged.
        if (Utils.isEmpty(resultList)) {
            setHasNoMailToSync(true);
            return;
        }

        // A positive server offset is taken as given. Otherwise the result size is added to
        // lastOffset minus one, floored at -1: from -1 with 20 mails, max(-2,-1)=-1 plus 20 gives
        // 19; from 40 with 20 mails it gives 59.
        if (mailListResult.getLastOffset() > 0) {
            lastOffset = mailListResult.getLastOffset();
        } else {
            lastOffset = Math.max(lastOffset - 1, -1);
            lastOffset += resultList.size();
        }
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("pageSize", Integer.toString(PAGE_SIZE));
        requestParams.put("pageSize4SeeMore", Integer.toString(PAGE_SIZE));

        if (!isDefaultLastOffset()) {
            requestParams.put("startOffset", Long.toString(lastOffset));
        }

        return requestParams;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(lastOffset);
    }

    private boolean isDefaultLastOffset() {
        return lastOffset == -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
