/*
 * Identifies a mail by serial number, thread id and folder serial, and carries them across a
 * Parcel in the order mailSN, threadId, folderSN.
 */
package com.nhn.pwe.android.core.mail.model.mail;

import android.os.Parcel;
import android.os.Parcelable;

public class MailID implements Parcelable {

	private int mailSN;
	private String threadId;
	private int folderSN;

	/**
	 * Builds a new instance from src's three values; src must be non-null.
	 */
	public static MailID copy(MailID src) {
		return new MailID(src.getMailSN(), src.getThreadId(), src.getFolderSN());
	}

	public int getFolderSN() {
		return folderSN;
	}

	public int getMailSN() {
		return mailSN;
	}

	public String getThreadId() {
		return threadId;
	}

	public void setFolderSN(int folderSN) {
		this.folderSN = folderSN;
	}

	/**
	 * Equality uses only mailSN, so IDs sharing a serial but differing in folder or thread are
	 * equal and collapse to one entry in a HashSet. hashCode returns mailSN to stay consistent
	 * with this.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof MailID) || mailSN != ((MailID) o).mailSN) {
			return false;
		}

		return true;
	}

	public void setMailSN(int mailSN) {
		this.mailSN = mailSN;
	}

	@Override
	public int hashCode() {
		return mailSN;
	}

	@Override
	public String toString() {
		// threadId is left out of this text.
		return "FolderSN : " + this.folderSN + " MailSN : " + this.mailSN;
	}

	public MailID(int mailSN, String threadId, int folderSN) {
		this.mailSN = mailSN;
		this.threadId = threadId;
		this.folderSN = folderSN;
	}

	private MailID(Parcel in) {
		this.mailSN = in.readInt();
		this.threadId = in.readString();
		this.folderSN = in.readInt();
	}

	public static final Creator<MailID> CREATOR = new Creator<MailID>() {
		@Override
		public MailID createFromParcel(Parcel in) {
			return new MailID(in);
		}

		@Override
		public MailID[] newArray(int size) {
			return new MailID[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.mailSN);
		out.writeString(this.threadId);
		out.writeInt(this.folderSN);
	}

}
