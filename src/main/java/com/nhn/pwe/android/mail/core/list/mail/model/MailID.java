/*
 * Identifies a mail by serial number, thread id and folder serial number, and can be passed
 * through an Android Parcel. Equality and the hash use mailSN alone, so two ids with the same mail
 * number match in sets and maps even when their folder or thread differs. Instances come from the
 * constructor, from a database cursor row, from a copy of another id, or from a parcel.
 */
package com.nhn.pwe.android.mail.core.list.mail.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class MailID implements Parcelable {
    private int mailSN;
    private String threadId;
    private int folderSN;

    public MailID(int mailSN, String threadId, int folderSN) {
        this.mailSN = mailSN;
        this.threadId = threadId;
        this.folderSN = folderSN;
    }

    public int getMailSN() {
        return mailSN;
    }

    public void setMailSN(int mailSN) {
        this.mailSN = mailSN;
    }

    public String getThreadId() {
        return threadId;
    }

    public int getFolderSN() {
        return folderSN;
    }

    public void setFolderSN(int folderSN) {
        this.folderSN = folderSN;
    }

    /**
     * Compares mailSN only; for example, MailID(5, "a", 1) equals MailID(5, "b", 2).
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof MailID)) {
            return false;
        }

        if (mailSN != ((MailID) object).mailSN) {
            return false;
        }

        return true;
    }

    /**
     * Returns mailSN, which matches equals because equal ids share mailSN.
     */
    @Override
    public int hashCode() {
        return mailSN;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // threadId is not part of the text.
        builder.append("FolderSN : ").append(folderSN).append(" MailSN : ").append(mailSN);

        return builder.toString();
    }

    /**
     * The cursor must already be positioned on a row that has the mailSN, threadId and folderSN
     * columns.
     */
    public static MailID ofCursor(Cursor cursor) {
        int mailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));
        String threadId = cursor.getString(cursor.getColumnIndex("threadId"));
        int folderSN = cursor.getInt(cursor.getColumnIndex("folderSN"));

        return new MailID(mailSN, threadId, folderSN);
    }

    /**
     * Builds a new MailID with the same three values, so later setMailSN or setFolderSN calls on
     * one do not affect the other.
     */
    public static MailID ofMailID(MailID mailID) {
        return new MailID(mailID.getMailSN(), mailID.getThreadId(), mailID.getFolderSN());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mailSN, threadId, folderSN must match the read order in the private
        // Parcel constructor.
        dest.writeInt(mailSN);
        dest.writeString(threadId);
        dest.writeInt(folderSN);
    }

    public static final Parcelable.Creator<MailID> CREATOR = new Parcelable.Creator<MailID>() {
        @Override
        public MailID createFromParcel(Parcel in) {
            return new MailID(in);
        }

        @Override
        public MailID[] newArray(int size) {
            return new MailID[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    private MailID(Parcel in) {
        mailSN = in.readInt();
        threadId = in.readString();
        folderSN = in.readInt();
    }
}
