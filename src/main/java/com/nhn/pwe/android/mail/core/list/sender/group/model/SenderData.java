/*
 * Holds one sender of a folder's sender list, from one of two sources: Gson fills it from the
 * server answer, or ofCursor rebuilds it from a stored Sender row. It goes back to the table
 * through two ContentValues sets: the update set holds every non-key column, and the insert set
 * adds the key columns. The from address is the only field kept twice, once as JSON with the name
 * and once as the bare address column. When reading back, the bare column fills in whatever the
 * JSON lacks. The counts can be changed in place, by adding to them or setting them, before the
 * object is written again.
 */
package com.nhn.pwe.android.mail.core.list.sender.group.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.model.Address;

import org.apache.commons.lang3.StringUtils;

/**
 * One sender of a folder's sender list: filled by Gson from a /json/list/sender entry, or read from
 * a row of the Sender table. A sender is identified by its folder and from address, which is also
 * what equals and hashCode compare. The address is kept in the table as JSON (senderFromInfo).
 */
public class SenderData {

    private static final String IMPORTANT_CONTACT = "Y";

    @SerializedName("folderSN")
    private int folderSN;

    @SerializedName("from")
    private Address fromAddress;

    @SerializedName("lastReceivedTime")
    private long lastReceivedTime;

    @SerializedName("importantContactYn")
    private String importantContactYn;

    @SerializedName("totalCount")
    private int totalCount;

    @SerializedName("unreadCount")
    private int unreadCount;

    public SenderData() {
    }

    /**
     * Reads the current row of a cursor with the MailDBScheme.Sender projection. An undecodable
     * senderFromInfo keeps only the address column.
     */
    public static SenderData ofCursor(Cursor cursor) {
        // Each getColumnIndex lookup assumes the cursor carries that Sender column; for a missing
        // column it returns -1.
        SenderData senderData = new SenderData();
        senderData.folderSN = cursor.getInt(cursor.getColumnIndex(MailDBScheme.Sender.COLUMN_FOLDER_SN));
        String fromEmail = cursor.getString(cursor.getColumnIndex(MailDBScheme.Sender.COLUMN_FROM_ADDRESS));
        String fromInfo = cursor.getString(cursor.getColumnIndex(MailDBScheme.Sender.COLUMN_FROM_INFO));
        Address address = null;
        // A null or empty info column skips Gson, and the address then comes from the bare column
        // alone.
        if (StringUtils.isNotEmpty(fromInfo)) {
            try {
                address = new Gson().fromJson(fromInfo, Address.class);
            } catch (JsonSyntaxException e) {
                // Malformed JSON is treated like absent JSON, so one bad row does not fail the
                // whole read.
                address = null;
            }
        }
        if (address == null) {
            // With no usable JSON the sender keeps only its address and its name stays null, so
            // getNameOrAddress shows the address.
            address = new Address(null, fromEmail);
        } else if (StringUtils.isEmpty(address.getAddress())) {
            // JSON that decodes but has an empty address takes the key column's address, so equals
            // and hashCode still see the stored address.
            address.setAddress(fromEmail);
        }
        senderData.fromAddress = address;
        senderData.lastReceivedTime = cursor.getLong(cursor.getColumnIndex(MailDBScheme.Sender.COLUMN_LAST_RECEIVED_TIME));
        senderData.importantContactYn = cursor.getString(cursor.getColumnIndex(MailDBScheme.Sender.COLUMN_IMPORTANT_CONTACT_YN));
        senderData.totalCount = cursor.getInt(cursor.getColumnIndex(MailDBScheme.Sender.COLUMN_TOTAL_COUNT));
        senderData.unreadCount = cursor.getInt(cursor.getColumnIndex(MailDBScheme.Sender.COLUMN_UNREAD_COUNT));
        return senderData;
    }

    /**
     * Every column, the key included.
     */
    public ContentValues getContentValuesForInsert() {
        // Starts from the update set and then adds the key, so insert and update always write the
        // same non-key columns. With a null address the key address is null.
        ContentValues values = getContentValuesForUpdate();
        values.put(MailDBScheme.Sender.COLUMN_FOLDER_SN, folderSN);
        values.put(MailDBScheme.Sender.COLUMN_FROM_ADDRESS, getFromEmail());
        return values;
    }

    /**
     * The columns besides the key (senderFolderSN, senderFromAddress).
     */
    public ContentValues getContentValuesForUpdate() {
        ContentValues values = new ContentValues();
        // The whole Address, name included, is stored as JSON; a null address writes SQL NULL
        // instead.
        values.put(MailDBScheme.Sender.COLUMN_FROM_INFO, fromAddress == null ? null : new Gson().toJson(fromAddress));
        values.put(MailDBScheme.Sender.COLUMN_LAST_RECEIVED_TIME, lastReceivedTime);
        values.put(MailDBScheme.Sender.COLUMN_IMPORTANT_CONTACT_YN, importantContactYn);
        values.put(MailDBScheme.Sender.COLUMN_TOTAL_COUNT, totalCount);
        values.put(MailDBScheme.Sender.COLUMN_UNREAD_COUNT, unreadCount);
        return values;
    }

    public int getFolderSN() {
        return folderSN;
    }

    public void setFolderSN(int folderSN) {
        this.folderSN = folderSN;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    public String getFromEmail() {
        return fromAddress == null ? null : fromAddress.getAddress();
    }

    public String getFromName() {
        return fromAddress == null ? null : fromAddress.getName();
    }

    /**
     * The name when there is one, else the address.
     */
    public String getNameOrAddress() {
        if (StringUtils.isEmpty(getFromName())) {
            return getFromEmail();
        }
        return getFromName();
    }

    /**
     * Only the exact flag "Y" counts as a VIP (important contact).
     */
    public boolean isFromVip() {
        // Calling equals on the constant rather than the field makes a null flag give false
        // instead of throwing.
        return IMPORTANT_CONTACT.equals(importantContactYn);
    }

    public long getLastReceivedTime() {
        return lastReceivedTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Adds without any bounds check, so a negative count lowers the total. This holds for both
     * increase methods.
     */
    public void increaseTotalCount(int count) {
        totalCount += count;
    }

    public void increaseUnreadCount(int count) {
        unreadCount += count;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SenderData)) {
            return false;
        }
        SenderData other = (SenderData) o;
        // Only the folder and the address decide equality; the name, counts and time are ignored.
        // Two senders in one folder that both have a null address are equal.
        return folderSN == other.folderSN && StringUtils.equals(getFromEmail(), other.getFromEmail());
    }

    @Override
    public int hashCode() {
        String fromEmail = getFromEmail();
        // Hashes the same two fields equals compares, so equal senders share a hash. Folder 3
        // gives 93 plus the address hash, and a null address adds 0.
        return 31 * folderSN + (fromEmail == null ? 0 : fromEmail.hashCode());
    }

    @Override
    public String toString() {
        return "SenderData{folderSN=" + folderSN + ", from=" + getFromEmail() + ", total=" + totalCount
                + ", unread=" + unreadCount + "}";
    }
}
