/*
 * Narrows offset-based mail syncing to mails from one address, and optionally also to mails whose
 * recipient list holds that address. addFilter and addCountFilter add this sender condition after
 * the parent's conditions. refreshFromDatabase adds it to a copy of the query first and then lets
 * the parent count the matching rows to set the offset. The address and the flag travel through
 * copies and parcels after the parent's state.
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
import com.nhn.pwe.android.core.mail.common.database.RangeCondition;

/**
 * 
 * Offset 기반의 발신자 메일 동기화 정보.
 * 
 */
public class OffsetBasedSenderMailSyncInfo extends OffsetBasedMailSyncInfo {

    /**
     * Address matched against the fromAddress column and, when includingToAddresses is set,
     * against toList as well.
     */
    private String fromAddress;
    /**
     * When true, mails that list the address as a recipient match as well as mails sent from it.
     */
    private boolean includingToAddresses;

    public OffsetBasedSenderMailSyncInfo(int folderSN, ListType listType, ListFilter listFilter, String fromAddress,
        boolean includingToAddresses) {
        super(folderSN, listType, listFilter);
        this.fromAddress = fromAddress;
        this.includingToAddresses = includingToAddresses;
    }

    public OffsetBasedSenderMailSyncInfo(OffsetBasedSenderMailSyncInfo other) {
        super(other);
        fromAddress = other.fromAddress;
        includingToAddresses = other.includingToAddresses;
    }

    public OffsetBasedSenderMailSyncInfo(Parcel in) {
        super(in);
        fromAddress = in.readString();
        includingToAddresses = (in.readByte() == 1);
    }

    @Override
    public void addFilter(QueryBuilder builder) {
        super.addFilter(builder);
        if (includingToAddresses) {
            // The group keeps the OR between the sender and recipient conditions from joining the
            // conditions the parent already added, so only this pair are alternatives.
            builder.beginGroup();
            builder.addCondition("fromAddress", Condition.Operator.TYPE_EQUAL, fromAddress);
            // TYPE_OR joins this to the fromAddress condition, so a row matches if either column
            // matches the address.
            builder.addRangeCondition(QueryBuilder.LogicalType.TYPE_OR, "toList", fromAddress,
                RangeCondition.Boundary.EXCLUSIVE_EXCLUSIVE);
            builder.endGroup();
        } else {
            builder.addCondition("fromAddress", Condition.Operator.TYPE_EQUAL, fromAddress);
        }
    }

    @Override
    public void addCountFilter(QueryBuilder builder) {
        super.addCountFilter(builder);
        // Same conditions as addFilter, so the count and the list use the same sender match.
        if (includingToAddresses) {
            builder.beginGroup();
            builder.addCondition("fromAddress", Condition.Operator.TYPE_EQUAL, fromAddress);
            builder.addRangeCondition(QueryBuilder.LogicalType.TYPE_OR, "toList", fromAddress,
                RangeCondition.Boundary.EXCLUSIVE_EXCLUSIVE);
            builder.endGroup();
        } else {
            builder.addCondition("fromAddress", Condition.Operator.TYPE_EQUAL, fromAddress);
        }
    }

    @Override
    public SyncInfo clone() {
        return new OffsetBasedSenderMailSyncInfo(this);
    }

    @Override
    public StringBuilder describe() {
        StringBuilder sb = super.describe();
        return sb.append(" FromAddress : ").append(fromAddress).append(" IncludingToAddresses : ")
            .append(includingToAddresses);
    }

    @Override
    public void refreshFromDatabase(SQLiteDatabase db, MailQuery query) {
        // The condition goes on a clone of the query rather than on the caller's. It is added
        // before calling the parent because the parent's count applies only its own time-based
        // filter.
        MailQuery tempQuery = query.clone();
        if (includingToAddresses) {
            tempQuery.getBuilder().beginGroup();
            tempQuery.getBuilder().addCondition("fromAddress", Condition.Operator.TYPE_EQUAL, fromAddress);
            tempQuery.getBuilder().addRangeCondition(QueryBuilder.LogicalType.TYPE_OR, "toList", fromAddress,
                RangeCondition.Boundary.EXCLUSIVE_EXCLUSIVE);
            tempQuery.getBuilder().endGroup();
        } else {
            tempQuery.getBuilder().addCondition("fromAddress", Condition.Operator.TYPE_EQUAL, fromAddress);
        }

        super.refreshFromDatabase(db, tempQuery);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(fromAddress);
        // Stored as 1 or 0 after fromAddress; the Parcel constructor reads it back by comparing
        // with 1.
        dest.writeByte((byte)(includingToAddresses ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SyncInfo> CREATOR = new Parcelable.Creator<SyncInfo>() {

        @Override
        public SyncInfo createFromParcel(Parcel in) {
            return new OffsetBasedSenderMailSyncInfo(in);
        }

        @Override
        public SyncInfo[] newArray(int size) {
            return new OffsetBasedSenderMailSyncInfo[size];
        }
    };
}
