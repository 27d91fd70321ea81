/*
 * Holds one mail folder's identity, place in the tree, mail counts, type and list sort mode. The
 * same fields move between Gson JSON, database rows (Cursor in, ContentValues out) and Android
 * Parcels. equals and hashCode use only the serial number, the name and the two counts, so a
 * folder with changed counts is treated as different. A temporary folder carries only a serial
 * number and the temp flag.
 */
package com.nhn.pwe.android.core.mail.model.folder;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.core.mail.common.db.CursorHelper;
import com.nhn.pwe.android.core.mail.common.util.FolderUtils;
import com.nhn.pwe.android.core.mail.service.list.ListType;

import org.apache.commons.lang3.StringUtils;

public class Folder implements Parcelable {
    private int folderSN;
    private int parentFolderSN;
    /**
     * The name is read through FolderNameAdapter instead of taken as is from JSON.
     */
    @JsonAdapter(FolderNameAdapter.class)
    private String folderName;
    @SerializedName("mailCount")
    private int totalCount;
    @SerializedName("unreadMailCount")
    private int unreadCount;
    private FolderType folderType;
    private String idomain;
    private int hasChildFolder;
    private int folderDepth;
    /**
     * Transient, so Gson skips it; the 9-argument constructor derives it from the serial number,
     * and the Cursor constructor reads it from its column.
     */
    private transient int sortKey;
    private boolean tempFolder = false;
    private boolean groupFolder;
    /**
     * Every construction path starts with MODE_TIME; only the Cursor constructor and setListType
     * replace it.
     */
    private ListType listType = ListType.MODE_TIME;

    /**
     * Other fields keep their defaults: null name and types, zero counts, and the MODE_TIME list
     * type.
     */
    public static Folder createTempFolder(int folderSN) {
        Folder folder = new Folder();
        folder.folderSN = folderSN;
        folder.tempFolder = true;
        return folder;
    }

    public Folder() {
    }

    public Folder(int folderSN, int parentFolderSN, String folderName, int totalCount, int unreadCount, FolderType folderType, String idomain, int hasChildFolder, int folderDepth) {
        this.folderSN = folderSN;
        this.parentFolderSN = parentFolderSN;
        this.folderName = folderName;
        this.totalCount = totalCount;
        this.unreadCount = unreadCount;
        this.folderType = folderType;
        this.idomain = idomain;
        this.hasChildFolder = hasChildFolder;
        this.folderDepth = folderDepth;
        this.sortKey = FolderUtils.getSortKey(folderSN);
    }

    /**
     * Goes through the 9-argument constructor, so sortKey is recomputed from the serial number
     * rather than copied. listType returns to MODE_TIME and groupFolder to false.
     */
    public Folder(Folder folder) {
        this(folder.getFolderSN(),
                folder.getParentFolderSN(),
                folder.getFolderName(),
                folder.getTotalCount(),
                folder.getUnreadCount(),
                folder.getFolderType(),
                folder.getIdomain(),
                folder.getHasChildFolder(),
                folder.getFolderDepth());
    }

    /**
     * Reads sortKey and listType from the row instead of deriving them; groupFolder and tempFolder
     * have no columns and stay false.
     */
    public Folder(Cursor cursor) {
        this.folderSN = CursorHelper.getInt(cursor, "folderSN");
        this.parentFolderSN = CursorHelper.getInt(cursor, "parentFolderSN");
        this.hasChildFolder = CursorHelper.getInt(cursor, "hasChildFolder");
        this.folderType = FolderType.fromName(CursorHelper.getString(cursor, "folderType"));
        this.folderName = CursorHelper.getString(cursor, "folderName");
        this.unreadCount = CursorHelper.getInt(cursor, "unreadMailCount");
        this.totalCount = CursorHelper.getInt(cursor, "totalMailCount");
        this.sortKey = CursorHelper.getInt(cursor, "sortKey");
        this.idomain = CursorHelper.getString(cursor, "idomain");
        this.folderDepth = CursorHelper.getInt(cursor, "folderDepth");
        this.listType = ListType.fromValue(CursorHelper.getInt(cursor, "listType"));
    }

    public int getFolderDepth() {
        return this.folderDepth;
    }

    public String getFolderName() {
        return this.folderName;
    }

    /**
     * Name is compared ignoring case and only four fields count. For example, serial 3 "Inbox"
     * with 10 unread of 50 equals serial 3 "INBOX" with 10 of 50, even when types or parents
     * differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Folder)) {
            return false;
        }

        Folder folder = (Folder) obj;
        if (folder.getFolderSN() != folderSN) {
            return false;
        }

        if (!StringUtils.equalsIgnoreCase(folderName, folder.getFolderName())) {
            return false;
        }

        if (unreadCount != folder.getUnreadCount()) {
            return false;
        }

        if (totalCount != folder.getTotalCount()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // folderName is left out because equals compares it ignoring case.
        int result = folderSN;
        result = 31 * result + unreadCount;
        result = 31 * result + totalCount;
        return result;
    }

    public int getFolderSN() {
        return this.folderSN;
    }

    public FolderType getFolderType() {
        return this.folderType;
    }

    public int getHasChildFolder() {
        return this.hasChildFolder;
    }

    public String getIdomain() {
        return this.idomain;
    }

    public int getParentFolderSN() {
        return this.parentFolderSN;
    }

    public int getSortKey() {
        return this.sortKey;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    /**
     * True for "Y" or "y"; a null idomain gives false.
     */
    public boolean isIdomainEnabled() {
        return StringUtils.equalsIgnoreCase("Y", this.idomain);
    }

    public boolean isGroupFolder() {
        return this.groupFolder;
    }

    public boolean isTempFolder() {
        return this.tempFolder;
    }

    public void setFolderDepth(int folderDepth) {
        this.folderDepth = folderDepth;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderSN(int folderSN) {
        this.folderSN = folderSN;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FolderSN : ").append(this.folderSN);
        sb.append(" ParentFolderSN : ").append(this.parentFolderSN);
        sb.append(" FolderName : ").append(this.folderName);
        sb.append(" TotalMailCount : ").append(this.totalCount);
        sb.append(" UnreadMailCount : ").append(this.unreadCount);
        sb.append(" folderType : ").append(this.folderType);

        return sb.toString();
    }

    public void setFolderType(FolderType folderType) {
        this.folderType = folderType;
    }

    public void setGroupFolder(boolean groupFolder) {
        this.groupFolder = groupFolder;
    }

    public void setHasChildFolder(int hasChildFolder) {
        this.hasChildFolder = hasChildFolder;
    }

    public void setIdomain(String idomain) {
        this.idomain = idomain;
    }

    public void setListType(ListType listType) {
        this.listType = listType;
    }

    public void setParentFolderSN(int parentFolderSN) {
        this.parentFolderSN = parentFolderSN;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public ListType getListType() {
        return listType;
    }

    /**
     * Copies every field except listType, groupFolder and tempFolder, which this object keeps.
     */
    public void copyFrom(Folder folder) {
        this.folderSN = folder.folderSN;
        this.parentFolderSN = folder.parentFolderSN;
        this.folderName = folder.folderName;
        this.sortKey = folder.sortKey;
        this.totalCount = folder.totalCount;
        this.unreadCount = folder.unreadCount;
        this.folderType = folder.folderType;
        this.idomain = folder.idomain;
        this.hasChildFolder = folder.hasChildFolder;
        this.folderDepth = folder.folderDepth;
    }

    /**
     * folderType and listType must be non-null here, because their getName and getValue are called
     * without a null check.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("folderSN", folderSN);
        contentValues.put("parentFolderSN", parentFolderSN);
        contentValues.put("hasChildFolder", hasChildFolder);
        contentValues.put("folderType", folderType.getName());
        contentValues.put("folderName", folderName);
        contentValues.put("unreadMailCount", unreadCount);
        contentValues.put("totalMailCount", totalCount);
        contentValues.put("sortKey", sortKey);
        contentValues.put("idomain", idomain);
        contentValues.put("folderDepth", folderDepth);
        contentValues.put("listType", listType.getValue());

        return contentValues;
    }

    /**
     * Column values without folderSN and listType, so the stored list type is kept.
     */
    public ContentValues toContentValuesWithoutListType() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("parentFolderSN", parentFolderSN);
        contentValues.put("hasChildFolder", hasChildFolder);
        contentValues.put("folderType", folderType.getName());
        contentValues.put("folderName", folderName);
        contentValues.put("unreadMailCount", unreadCount);
        contentValues.put("totalMailCount", totalCount);
        contentValues.put("sortKey", sortKey);
        contentValues.put("idomain", idomain);
        contentValues.put("folderDepth", folderDepth);

        return contentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Enums are written as ordinals, with -1 for null. Reordering FolderType or ListType constants
     * changes what a stored ordinal reads back as. tempFolder is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.folderSN);
        dest.writeInt(this.parentFolderSN);
        dest.writeString(this.folderName);
        dest.writeInt(this.sortKey);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.unreadCount);
        dest.writeInt(this.folderType == null ? -1 : this.folderType.ordinal());
        dest.writeString(this.idomain);
        dest.writeInt(this.hasChildFolder);
        dest.writeInt(this.folderDepth);
        dest.writeByte(this.groupFolder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.listType == null ? -1 : this.listType.ordinal());
    }

    /**
     * Reads in the same order writeToParcel writes. A negative ordinal restores null, and any
     * other ordinal indexes values() directly.
     */
    private Folder(Parcel in) {
        this.folderSN = in.readInt();
        this.parentFolderSN = in.readInt();
        this.folderName = in.readString();
        this.sortKey = in.readInt();
        this.totalCount = in.readInt();
        this.unreadCount = in.readInt();
        int tmpFolderType = in.readInt();
        this.folderType = tmpFolderType < 0 ? null : FolderType.values()[tmpFolderType];
        this.idomain = in.readString();
        this.hasChildFolder = in.readInt();
        this.folderDepth = in.readInt();
        this.groupFolder = in.readByte() != 0;
        int tmpListType = in.readInt();
        this.listType = tmpListType < 0 ? null : ListType.values()[tmpListType];
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel source) {
            return new Folder(source);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
