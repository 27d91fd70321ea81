/*
 * Holds the state carried between list requests for one folder, list type and filter. That state
 * is whether the list was synced remotely, whether no more mail is left, whether the last remote
 * page was full, and an integer for callers. Subclasses define the local query filters, how a
 * server reply and advance move their position, and how to rebuild it from the database. The base
 * supplies request options, identity, reset and parceling, and createForFolder picks the
 * time-based or offset-based kind for a folder.
 */
package com.nhn.pwe.android.core.mail.model.sync;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.core.mail.api.BaseModel;
import com.nhn.pwe.android.core.mail.api.list.ListFilter;
import com.nhn.pwe.android.core.mail.api.list.ListType;
import com.nhn.pwe.android.core.mail.common.database.MailQuery;
import com.nhn.pwe.android.core.mail.common.database.QueryBuilder;
import com.nhn.pwe.android.core.mail.common.util.FolderUtils;
import com.nhn.pwe.android.core.mail.config.constant.MailConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 메일 응답 결과 처리에 필요한 정보를 담는 일종의 COOKIE값.
 * 
 */

public abstract class SyncInfo implements Parcelable {

    /**
     * Request option keys; both page-size keys are given the same page size.
     */
    protected static final String OPTION_KEY_PAGE_SIZE_1 = "pageSize";
    protected static final String OPTION_KEY_PAGE_SIZE_2 = "pageSize4SeeMore";
    protected static final String OPTION_KEY_START_MAIL_SN = "mailSN4SeeMore";
    protected static final String OPTION_KEY_THREAD_SN = "mailSN";
    protected static final String OPTION_KEY_FIRST_LOCATED_TIME = "firstLocatedTime";
    protected static final String OPTION_KEY_START_OFFSET = "startOffset";

    public static SyncInfo createForFolder(int folderSN, ListType listType, ListFilter listFilter) {
        // Folders that are not paged use time-based syncing unless the VIP filter is on; paged
        // folders and the VIP filter use offsets.
        if (!FolderUtils.isPagedFolder(folderSN) && (listFilter != ListFilter.FILTER_VIP)) {
            return new TimeBasedMailSyncInfo(folderSN, listType, listFilter);
        } else {
            return new OffsetBasedMailSyncInfo(folderSN, listType, listFilter);
        }
    }

    private int folderSN;
    private ListType listType;
    private ListFilter listFilter;
    private boolean remotelySynced;
    private boolean noMailToSync;
    /**
     * Starts true and is set back to true by reset.
     */
    private boolean remotePageFullyFilled;
    /**
     * Not read by this class; kept through copies and parcels and cleared to 0 by reset.
     */
    private int userData;

    public SyncInfo(int folderSN, ListType listType, ListFilter listFilter) {
        this.folderSN = folderSN;
        this.listType = listType;
        this.listFilter = listFilter;
        remotelySynced = false;
        noMailToSync = false;
        remotePageFullyFilled = true;
        userData = 0;
    }

    public SyncInfo(SyncInfo other) {
        folderSN = other.folderSN;
        listType = other.listType;
        listFilter = other.listFilter;
        remotelySynced = other.remotelySynced;
        noMailToSync = other.noMailToSync;
        remotePageFullyFilled = other.remotePageFullyFilled;
        userData = other.userData;
    }

    public SyncInfo(Parcel in) {
        folderSN = in.readInt();
        listType = ListType.fromCode(in.readInt());
        listFilter = ListFilter.fromCode(in.readInt());
        // Booleans are read as nonzero bytes, in the same order writeToParcel writes them.
        remotelySynced = (in.readByte() != 0);
        noMailToSync = (in.readByte() != 0);
        remotePageFullyFilled = (in.readByte() != 0);
        userData = in.readInt();
    }

    public abstract void addFilter(QueryBuilder builder);

    public abstract void addCountFilter(QueryBuilder builder);

    public abstract void applyResponse(BaseModel response);

    @Override
    public abstract SyncInfo clone();

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SyncInfo)) {
            return false;
        }
        SyncInfo syncInfo = (SyncInfo)other;
        // Identity is only folder, list type and filter, not the class or sync progress, so a
        // thread or sender sync info equals a plain one for the same folder, and offsets or flags
        // never affect the result.
        return folderSN == syncInfo.folderSN && listType == syncInfo.listType && listFilter == syncInfo.listFilter;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike.
        int result = folderSN;
        result = 31 * result + (listType != null ? listType.hashCode() : 0);
        result = 31 * result + (listFilter != null ? listFilter.hashCode() : 0);
        return result;
    }

    public StringBuilder describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("FolderSN : ").append(folderSN).append(" ListType : ").append(listType).append(" ListFilter : ")
            .append(listFilter).append(" NoMailToSync : ").append(noMailToSync).append(" PageFullFilled : ")
            .append(remotePageFullyFilled).append(" UserData : ").append(userData);
        return sb;
    }

    public int getFolderSN() {
        return folderSN;
    }

    public ListFilter getListFilter() {
        return listFilter;
    }

    public ListType getListType() {
        return listType;
    }

    public abstract int getOffsetInt();

    /**
     * Base options only set both page-size keys; OffsetBasedSenderSyncInfo adds its start offset
     * to this map.
     */
    public Map<String, String> getOptions() {
        Map<String, String> param = new HashMap<String, String>();
        param.put(OPTION_KEY_PAGE_SIZE_1, Integer.toString(MailConfig.PAGE_SIZE));
        param.put(OPTION_KEY_PAGE_SIZE_2, Integer.toString(MailConfig.PAGE_SIZE));
        return param;
    }

    public int getUserData() {
        return userData;
    }

    public abstract boolean isAtStart();

    public boolean isNoMailToSync() {
        return noMailToSync;
    }

    public boolean isRemotePageFullyFilled() {
        return remotePageFullyFilled;
    }

    public boolean isRemotelySynced() {
        return remotelySynced;
    }

    public boolean isNotEqualTo(Object other) {
        return !equals(other);
    }

    public abstract void advance();

    public abstract void refreshFromDatabase(SQLiteDatabase db, MailQuery query);

    /**
     * Clears the progress flags and userData but keeps folder, type and filter; the offset
     * subclasses also return their offset to -1.
     */
    public void reset() {
        remotelySynced = false;
        noMailToSync = false;
        remotePageFullyFilled = true;
        userData = 0;
    }

    public void setNoMailToSync(boolean noMailToSync) {
        this.noMailToSync = noMailToSync;
    }

    public void setRemotePageFullyFilled(boolean remotePageFullyFilled) {
        this.remotePageFullyFilled = remotePageFullyFilled;
    }

    public void setRemotelySynced(boolean remotelySynced) {
        this.remotelySynced = remotelySynced;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(folderSN);
        // List type and filter are written as codes and rebuilt with fromCode; subclasses append
        // their fields after these.
        dest.writeInt(listType.getCode());
        dest.writeInt(listFilter.getCode());
        dest.writeByte((byte)(remotelySynced ? 1 : 0));
        dest.writeByte((byte)(noMailToSync ? 1 : 0));
        dest.writeByte((byte)(remotePageFullyFilled ? 1 : 0));
        dest.writeInt(userData);
    }

    public void setUserData(int userData) {
        this.userData = userData;
    }
}
