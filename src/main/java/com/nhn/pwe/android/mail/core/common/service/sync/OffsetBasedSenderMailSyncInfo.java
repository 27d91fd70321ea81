/*
 * Narrows offset-based mail sync to one correspondent. Each selection it builds requires
 * fromAddress to equal the stored address. When includingToAddresses is set, a toList LIKE match
 * on that address is also accepted, placed inside startGroup/endGroup so the OR stays within that
 * group. The same filter is added in three places: the query that counts the offset in
 * moveToNextRange, the page selection and the full selection. The two extra fields travel through
 * the copy constructor and the parcel after the parent's state.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.LikeQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;

public class OffsetBasedSenderMailSyncInfo extends OffsetBasedMailSyncInfo {
    /**
     * The address every selection filters on: compared for equality with fromAddress and, when
     * includingToAddresses is true, matched with LIKE against toList.
     */
    private String fromAddress;
    private boolean includingToAddresses;

    public OffsetBasedSenderMailSyncInfo(int quantity, ListType listType, ListFilter listFilter, String fromAddress,
                                         boolean includingToAddresses) {
        super(quantity, listType, listFilter);

        this.fromAddress = fromAddress;
        this.includingToAddresses = includingToAddresses;
    }

    public OffsetBasedSenderMailSyncInfo(OffsetBasedSenderMailSyncInfo another) {
        super(another);
        this.fromAddress = another.fromAddress;
        this.includingToAddresses = another.includingToAddresses;
    }


    public OffsetBasedSenderMailSyncInfo(Parcel in) {
        super(in);
        fromAddress = in.readString();
        // Reads in the order writeToParcel writes: parent fields, then fromAddress, then one byte
        // where 1 means true and any other value false.
        includingToAddresses = in.readByte() == 1;
    }

    /**
     * Recreates this subclass, so an unparceled sender sync info keeps its address and flag.
     */
    public static final Parcelable.Creator<SyncInfo> CREATOR = new Parcelable.Creator<SyncInfo>() {
        @Override
        public SyncInfo createFromParcel(Parcel source) {
            return new OffsetBasedSenderMailSyncInfo(source);
        }

        @Override
        public SyncInfo[] newArray(int size) {
            return new OffsetBasedSenderMailSyncInfo[size];
        }
    };


    @Override
    public SyncInfo copy() {
        return new OffsetBasedSenderMailSyncInfo(this);
    }

    @Override
    public void moveToNextRange(MailDatabase mailDatabase, MailQueryHelper mailQueryHelper) {
        // The parent builds its offset count by calling its superclass's appendFullSelection
        // directly, not this class's override. The sender filter must therefore be added to a copy
        // of the query here before delegating, or the offset would count every mail in the folder.
        MailQueryHelper senderQueryHelper = MailQueryHelper.copyOf(mailQueryHelper);

        // With includingToAddresses true, a row matches when fromAddress equals the address or
        // toList matches it. With false, only the fromAddress equality is added.
        if (includingToAddresses) {
            senderQueryHelper.getWhere().startGroup();
            senderQueryHelper.getWhere().addCompareQueryparam("fromAddress",
                                                              CompareQueryParam.CompareType.TYPE_EQUAL,
                                                              fromAddress);
            senderQueryHelper.getWhere().addLikeQueryparam(QueryParamBuilder.JoinType.TYPE_OR,
                                                           "toList",
                                                           fromAddress,
                                                           LikeQueryParam.LikeOption.EXCLUSIVE_EXCLUSIVE);
            senderQueryHelper.getWhere().endGroup();
        } else {
            senderQueryHelper.getWhere().addCompareQueryparam("fromAddress",
                                                              CompareQueryParam.CompareType.TYPE_EQUAL,
                                                              fromAddress);
        }

        super.moveToNextRange(mailDatabase, senderQueryHelper);
    }


    @Override
    public void appendPageSelection(QueryParamBuilder selectionBuilder) {
        super.appendPageSelection(selectionBuilder);

        if (includingToAddresses) {
            selectionBuilder.startGroup();
            selectionBuilder.addCompareQueryparam("fromAddress",
                                                  CompareQueryParam.CompareType.TYPE_EQUAL,
                                                  fromAddress);
            selectionBuilder.addLikeQueryparam(QueryParamBuilder.JoinType.TYPE_OR,
                                               "toList",
                                               fromAddress,
                                               LikeQueryParam.LikeOption.EXCLUSIVE_EXCLUSIVE);
            selectionBuilder.endGroup();
        } else {
            selectionBuilder.addCompareQueryparam("fromAddress",
                                                  CompareQueryParam.CompareType.TYPE_EQUAL,
                                                  fromAddress);
        }
    }


    @Override
    public void appendFullSelection(QueryParamBuilder selectionBuilder) {
        super.appendFullSelection(selectionBuilder);

        if (includingToAddresses) {
            selectionBuilder.startGroup();
            selectionBuilder.addCompareQueryparam("fromAddress",
                                                  CompareQueryParam.CompareType.TYPE_EQUAL,
                                                  fromAddress);
            selectionBuilder.addLikeQueryparam(QueryParamBuilder.JoinType.TYPE_OR,
                                               "toList",
                                               fromAddress,
                                               LikeQueryParam.LikeOption.EXCLUSIVE_EXCLUSIVE);
            selectionBuilder.endGroup();
        } else {
            selectionBuilder.addCompareQueryparam("fromAddress",
                                                  CompareQueryParam.CompareType.TYPE_EQUAL,
                                                  fromAddress);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's state is written first, then the address and the flag as a byte, matching
        // the read order of the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(fromAddress);
        dest.writeByte(includingToAddresses ? (byte) 1 : (byte) 0);
    }

    @Override
    public StringBuilder dump() {
        return super.dump().append(" FromAddress : ").append(fromAddress)
                .append(" IncludingToAddresses : ").append(includingToAddresses);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
