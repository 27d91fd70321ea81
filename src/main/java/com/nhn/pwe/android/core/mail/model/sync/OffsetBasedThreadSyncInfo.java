/*
 * Limits offset-based mail syncing to a single thread. threadId filters the local list and count
 * queries after the parent's conditions, and is put on the refresh query before the parent counts
 * it. threadSN is sent to the server in the request options. Both values are copied and parceled
 * after the parent's state.
 */
package com.nhn.pwe.android.core.mail.model.sync;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.core.mail.api.list.ListFilter;
import com.nhn.pwe.android.core.mail.api.list.ListType;
import com.nhn.pwe.android.core.mail.common.database.Condition;
import com.nhn.pwe.android.core.mail.common.database.MailQuery;
import com.nhn.pwe.android.core.mail.common.database.QueryBuilder;

import java.util.Map;

/**
 * 
 * Offset 기반의 쓰레딩 동기화 정보.
 * 
 */

public class OffsetBasedThreadSyncInfo extends OffsetBasedMailSyncInfo {

    /**
     * Sent under the mailSN option key and not used in any local query here.
     */
    private int threadSN;
    /**
     * Matched against the threadId column in the list, count and refresh queries.
     */
    private String threadId;

    public OffsetBasedThreadSyncInfo(int folderSN, ListType listType, ListFilter listFilter, int threadSN,
        String threadId) {
        super(folderSN, listType, listFilter);
        this.threadSN = threadSN;
        this.threadId = threadId;
    }

    public OffsetBasedThreadSyncInfo(OffsetBasedThreadSyncInfo other) {
        super(other);

        threadSN = other.threadSN;
        threadId = other.threadId;
    }

    public OffsetBasedThreadSyncInfo(Parcel in) {
        super(in);

        threadSN = in.readInt();
        threadId = in.readString();
    }

    @Override
    public void addFilter(QueryBuilder builder) {
        super.addFilter(builder);
        builder.addCondition("threadId", Condition.Operator.TYPE_EQUAL, threadId);
    }

    @Override
    public void addCountFilter(QueryBuilder builder) {
        super.addCountFilter(builder);
        builder.addCondition("threadId", Condition.Operator.TYPE_EQUAL, threadId);
    }

    @Override
    public SyncInfo clone() {
        return new OffsetBasedThreadSyncInfo(this);
    }

    @Override
    public StringBuilder describe() {
        StringBuilder sb = super.describe();
        return sb.append(" ThreadSN : ").append(threadSN).append(" ThreadID : ").append(threadId);
    }

    @Override
    public Map<String, String> getOptions() {
        Map<String, String> param = super.getOptions();
        // Added to the parent's options, which already hold the page sizes and, once known, the
        // start offset.
        param.put(OPTION_KEY_THREAD_SN, Integer.toString(threadSN));
        return param;
    }

    @Override
    public void refreshFromDatabase(SQLiteDatabase db, MailQuery query) {
        MailQuery tempQuery = query.clone();
        // Added to a clone before calling the parent, since the parent's row count applies only
        // its time-based filter and would otherwise count mails outside the thread.
        tempQuery.getBuilder().addCondition("threadId", Condition.Operator.TYPE_EQUAL, threadId);

        super.refreshFromDatabase(db, tempQuery);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Order must match the Parcel constructor: threadSN, then threadId.
        dest.writeInt(threadSN);
        dest.writeString(threadId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SyncInfo> CREATOR = new Parcelable.Creator<SyncInfo>() {

        @Override
        public SyncInfo createFromParcel(Parcel in) {
            return new OffsetBasedThreadSyncInfo(in);
        }

        @Override
        public SyncInfo[] newArray(int size) {
            return new OffsetBasedThreadSyncInfo[size];
        }
    };
}
