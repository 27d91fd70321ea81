/*
 * Models one mail folder and carries it across three formats: Gson JSON through the field
 * annotations, database rows through ofCursor and the ContentValues builders, and Android Parcels.
 * The full constructor derives sortKey from the serial number, while ofCursor replaces it with the
 * stored value. listType, groupFolder and tempFolder are kept for local use and are not set by
 * that constructor. equals and hashCode depend only on the serial number, the name and the two
 * counts.
 */
package com.nhn.pwe.android.mail.core.folder.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class Folder implements Parcelable {
    @SerializedName("folderSN")
    private int folderSN;

    @SerializedName("parentFolderSN")
    private int parentFolderSN;

    @JsonAdapter(FolderNameTypeAdapter.class)
    @SerializedName("folderName")
    private String folderName;

    @SerializedName("mailCount")
    private int totalCount;
    @SerializedName("unreadMailCount")
    private int unreadCount;
    /**
     * Gson skips this transient field, so the full constructor derives it instead; ofCursor then
     * overwrites it with the stored column.
     */
    private transient int sortKey;
    @SerializedName("folderType")
    private FolderType folderType;
    @SerializedName("idomain")
    private String idomain;
    @SerializedName("hasChildFolder")
    private int hasChildFolder;
    @SerializedName("folderDepth")
    private int folderDepth;
    private boolean groupFolder;
    /**
     * Stays MODE_TIME unless setListType is called, as ofCursor does with the stored id.
     */
    private ListType listType = ListType.MODE_TIME;
    private boolean tempFolder = false;

    public boolean isTempFolder() {
        return tempFolder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FolderSN : " + folderSN);
        builder.append(" ParentFolderSN : " + parentFolderSN);
        builder.append(" FolderName : " + folderName);
        builder.append(" TotalMailCount : " + totalCount);
        builder.append(" UnreadMailCount : " + unreadCount);
        builder.append(" folderType : " + folderType);
        return builder.toString();
    }

    /**
     * Leaves every field at its default: sortKey 0, folderType and name null, listType MODE_TIME.
     */
    public Folder() {
    }

    public Folder(int folderSN, int parentFolderSN, String folderName, int totalCount, int unreadCount, FolderType folderType,
                  String idomain, int hasChildFolder, int folderDepth) {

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
     * Copies nine fields. sortKey is recomputed from the serial number, not copied. groupFolder,
     * tempFolder and listType fall back to their defaults, so listType becomes MODE_TIME.
     */
    public Folder(Folder folder) {
        this(folder.getFolderSN(), folder.getParentFolderSN(), folder.getFolderName(), folder.getTotalCount(),
                folder.getUnreadCount(), folder.getFolderType(), folder.getIdomain(), folder.getHasChildFolder(), folder.getFolderDepth());
    }

    /**
     * Only the serial number and the temp flag are set; name, type and counts keep their defaults.
     */
    public static Folder createTempFolder(int folderSN) {
        Folder tempFolder = new Folder();
        tempFolder.folderSN = folderSN;
        tempFolder.tempFolder = true;
        return tempFolder;
    }

    public int getFolderSN() {
        return folderSN;
    }

    public void setFolderSN(int folderSN) {
        this.folderSN = folderSN;
    }

    public int getParentFolderSN() {
        return parentFolderSN;
    }

    public void setParentFolderSN(int parentFolderSN) {
        this.parentFolderSN = parentFolderSN;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public FolderType getFolderType() {
        return folderType;
    }

    public void setFolderType(FolderType folderType) {
        this.folderType = folderType;
    }

    public String getIdomain() {
        return idomain;
    }

    public void setIdomain(String idomain) {
        this.idomain = idomain;
    }

    public int getHasChildFolder() {
        return hasChildFolder;
    }

    public void setHasChildFolder(int hasChildFolder) {
        this.hasChildFolder = hasChildFolder;
    }

    public boolean hasChildFolder() {
        // Only the value 1 counts as having children; any other number, such as 2, gives false.
        return hasChildFolder == 1;
    }

    public boolean isDomain() {
        // Matches "Y" in either case; a null idomain gives false.
        return StringUtils.equalsIgnoreCase("Y", this.idomain);
    }

    public int getFolderDepth() {
        return folderDepth;
    }

    public void setFolderDepth(int folderDepth) {
        this.folderDepth = folderDepth;
    }

    public void setGroupFolder(boolean groupFolder) {
        this.groupFolder = groupFolder;
    }

    public boolean isGroupFolder() {
        return groupFolder;
    }

    public void setListType(ListType listType) {
        this.listType = listType;
    }

    public ListType getListType() {
        return listType;
    }

    /**
     * Two folders are equal when they have the same serial number, the same name ignoring case,
     * and the same unread and total counts. Parent, type, depth and sortKey are ignored.
     */
    @Override
    public boolean equals(Object folderObject) {
        if (!(folderObject instanceof Folder)) {
            return false;
        }
        Folder folder = (Folder) folderObject;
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
        // The name is left out, so folders that differ only in name case still share a hash, as
        // equals requires.
        int result = folderSN;
        result = 31 * result + unreadCount;
        result = 31 * result + totalCount;
        return result;
    }

    /**
     * Overwrites every server-side field, including sortKey, but keeps this object's groupFolder,
     * listType and tempFolder.
     */
    public void update(Folder folder) {
        this.folderSN = folder.getFolderSN();
        this.parentFolderSN = folder.getParentFolderSN();
        this.folderName = folder.getFolderName();
        this.sortKey = folder.getSortKey();
        this.totalCount = folder.getTotalCount();
        this.unreadCount = folder.getUnreadCount();
        this.folderType = folder.getFolderType();
        this.idomain = folder.getIdomain();
        this.hasChildFolder = folder.getHasChildFolder();
        this.folderDepth = folder.getFolderDepth();
    }

    public boolean isDifferent(Folder folder) {
        // Reflection compares every non-static, non-transient field, so sortKey is skipped. Unlike
        // equals, this includes listType, groupFolder and tempFolder, and it compares the name
        // case-sensitively.
        return !EqualsBuilder.reflectionEquals(this, folder, "id");
    }

    /**
     * The type is stored as its letter value and listType as its id.
     */
    public ContentValues getContentValuesForInsert() {
        ContentValues values = new ContentValues();
        values.put("folderSN", folderSN);
        values.put("parentFolderSN", parentFolderSN);
        values.put("hasChildFolder", hasChildFolder);
        values.put("folderType", folderType.getValue());
        values.put("folderName", folderName);
        values.put("unreadMailCount", unreadCount);
        values.put("totalMailCount", totalCount);
        values.put("sortKey", sortKey);
        values.put("idomain", idomain);
        values.put("folderDepth", folderDepth);
        values.put("listType", listType.getId());
        return values;
    }

    /**
     * folderSN and listType are left out, so an updated row keeps its key and its saved list type.
     */
    public ContentValues getContentValuesForUpdate() {
        ContentValues values = new ContentValues();
        values.put("parentFolderSN", parentFolderSN);
        values.put("hasChildFolder", hasChildFolder);
        values.put("folderType", folderType.getValue());
        values.put("folderName", folderName);
        values.put("unreadMailCount", unreadCount);
        values.put("totalMailCount", totalCount);
        values.put("sortKey", sortKey);
        values.put("idomain", idomain);
        values.put("folderDepth", folderDepth);
        return values;
    }

    /**
     * Reads the same column names the ContentValues builders write. FolderType.find returns null
     * for an unknown letter. The stored sortKey and listType then replace the values the
     * constructor set.
     */
    public static Folder ofCursor(Cursor cursor) {
        int folderSN = MailDBUtil.getInt(cursor, "folderSN");
        int parentFolderSN = MailDBUtil.getInt(cursor, "parentFolderSN");
        int hasChildFolder = MailDBUtil.getInt(cursor, "hasChildFolder");
        String folderTypeValue = MailDBUtil.getString(cursor, "folderType");
        String folderName = MailDBUtil.getString(cursor, "folderName");
        int unreadCount = MailDBUtil.getInt(cursor, "unreadMailCount");
        int totalCount = MailDBUtil.getInt(cursor, "totalMailCount");
        int sortKey = MailDBUtil.getInt(cursor, "sortKey");
        String idomain = MailDBUtil.getString(cursor, "idomain");
        int folderDepth = MailDBUtil.getInt(cursor, "folderDepth");
        int listTypeId = MailDBUtil.getInt(cursor, "listType");
        Folder folder = new Folder(folderSN, parentFolderSN, folderName, totalCount, unreadCount, FolderType.find(folderTypeValue), idomain,
                hasChildFolder, folderDepth);
        folder.setSortKey(sortKey);
        folder.setListType(ListType.ofId(listTypeId));
        return folder;
    }

    ///// Parcelable

    private Folder(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them, or every later value
        // shifts.
        folderSN = in.readInt();
        parentFolderSN = in.readInt();
        folderName = in.readString();
        sortKey = in.readInt();
        totalCount = in.readInt();
        unreadCount = in.readInt();
        int typeOrdinal = in.readInt();
        // -1 stands for a null type. Other values are enum ordinals, so they depend on the
        // declaration order of FolderType and ListType.
        folderType = (typeOrdinal == -1) ? null : FolderType.values()[typeOrdinal];
        idomain = in.readString();
        hasChildFolder = in.readInt();
        folderDepth = in.readInt();
        groupFolder = in.readByte() != 0;
        int listTypeOrdinal = in.readInt();
        listType = (listTypeOrdinal == -1) ? null : ListType.values()[listTypeOrdinal];
        tempFolder = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(folderSN);
        dest.writeInt(parentFolderSN);
        dest.writeString(folderName);
        dest.writeInt(sortKey);
        dest.writeInt(totalCount);
        dest.writeInt(unreadCount);
        dest.writeInt(folderType == null ? -1 : folderType.ordinal());
        dest.writeString(idomain);
        dest.writeInt(hasChildFolder);
        dest.writeInt(folderDepth);
        dest.writeByte((byte) (groupFolder ? 1 : 0));
        dest.writeInt(listType == null ? -1 : listType.ordinal());
        dest.writeByte((byte) (tempFolder ? 1 : 0));
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
