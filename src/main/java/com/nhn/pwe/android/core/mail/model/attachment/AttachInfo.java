/*
 * Mail attachment record that adds mail-side fields, such as offset, deleted flag, stored path,
 * sender and subject, to the fields of AttachmentModel. Instances are built from server attachment
 * data, from a local File, from a database Cursor, or from a Parcel. toContentValues and the
 * Cursor constructor both delegate to AttachInfoDbMapper. writeToParcel appends this class's eight
 * values after the base fields, in the order both Parcel constructors read them.
 */
package com.nhn.pwe.android.core.mail.model.attachment;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import com.nhn.pwe.android.core.mail.common.util.ExtensionMimeTypeMap;
import com.nhn.pwe.android.core.mail.common.util.FileTypeUtils;
import com.nhn.pwe.android.core.mail.model.attachment.model.AttachmentType;
import com.nhn.pwe.android.core.mail.model.attachment.model.db.AttachInfoDbMapper;
import com.nhn.pwe.android.core.mail.model.mail.Address;
import com.nhn.pwe.android.core.mail.remote.model.MailAttachmentData;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class AttachInfo extends AttachmentModel {
	public static final Parcelable.Creator<AttachInfo> CREATOR = new Parcelable.Creator<AttachInfo>() {
		@Override
		public AttachInfo createFromParcel(Parcel parcel) {
			return new AttachInfo(parcel);
		}

		@Override
		public AttachInfo[] newArray(int size) {
			return new AttachInfo[size];
		}
	};
	private boolean deleted;
	private int contentOffset;
	private String storedPath;
	private String mimeSN;
	private int folderSN;
	private String subject;
	private Address fromAddress;
	private boolean showTextLink;

	/**
	 * Copies fileName, contentSN, contentOffset, both sizes and the deleted flag from the server
	 * data. The type is always TYPE_NORMAL, and contentType is derived from the file name by
	 * FileTypeUtils, not taken from the data. mimeSN, folderSN, subject and the sender stay unset.
	 */
	public static AttachInfo fromAttachmentData(MailAttachmentData mailAttachmentData) {
		AttachInfo attachInfo = new AttachInfo();
		attachInfo.setAttachmentType(AttachmentType.TYPE_NORMAL);
		attachInfo.setFileName(mailAttachmentData.getFileName());
		attachInfo.setContentSN(mailAttachmentData.getContentSN());
		attachInfo.contentOffset = mailAttachmentData.getContentOffset();
		attachInfo.decodedContentSize = mailAttachmentData.getDecodedContentSize();
		attachInfo.contentSize = mailAttachmentData.getContentSize();
		attachInfo.setContentType(FileTypeUtils.getContentType(mailAttachmentData.getFileName()));
		attachInfo.setDeleted(mailAttachmentData.isDeleted());
		return attachInfo;
	}

	public String getSubject() {
		return this.subject;
	}

	public boolean isDeleted() {
		return this.deleted;
	}

	public boolean isShowTextLink() {
		return this.showTextLink;
	}

	public void setContentOffset(int contentOffset) {
		this.contentOffset = contentOffset;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setFolderSN(int folderSN) {
		this.folderSN = folderSN;
	}

	public void setFromAddress(Address address) {
		this.fromAddress = address;
	}

	/**
	 * Sets the five mail-context values at once. mailSN lives in AttachmentModel, so it goes
	 * through the base setter.
	 */
	public void setMailInfo(int mailSN, String mimeSN, int folderSN, String subject, Address address) {
		this.mimeSN = mimeSN;
		setMailSN(mailSN);
		this.folderSN = folderSN;
		this.subject = subject;
		this.fromAddress = address;
	}

	public void setMimeSN(String mimeSN) {
		this.mimeSN = mimeSN;
	}

	public void setShowTextLink(boolean showTextLink) {
		this.showTextLink = showTextLink;
	}

	public void setStoredPath(String storedPath) {
		this.storedPath = storedPath;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getContentOffset() {
		return this.contentOffset;
	}

	/**
	 * The column mapping lives in AttachInfoDbMapper, which also serves the Cursor constructor, so
	 * a new persisted field needs handling there for both writing and reading.
	 */
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		AttachInfoDbMapper.fillContentValues(contentValues, this);
		return contentValues;
	}

	public int getFolderSN() {
		return this.folderSN;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Base fields go first. Both Parcel constructors call a super constructor before reading
		// these eight values, so the order here must match theirs.
		super.writeToParcel(parcel, flags);
		parcel.writeInt(this.contentOffset);
		// Booleans travel as a byte, 1 for true and 0 for false, and the readers treat any
		// non-zero byte as true.
		parcel.writeByte((byte) (this.deleted ? 1 : 0));
		parcel.writeString(this.storedPath);
		parcel.writeString(this.mimeSN);
		parcel.writeInt(this.folderSN);
		parcel.writeString(this.subject);
		// The Address is read back with Address's class loader. Flags 0 adds no write options.
		parcel.writeParcelable(this.fromAddress, 0);
		parcel.writeByte((byte) (this.showTextLink ? 1 : 0));
	}

	public Address getFromAddress() {
		return this.fromAddress;
	}

	public String getMimeSN() {
		return this.mimeSN;
	}

	public String getStoredPath() {
		return this.storedPath;
	}

	public AttachInfo() {
	}

	/**
	 * contentSN, mailSN, fileUri, contentSize and all mail-context fields keep their defaults
	 * here.
	 */
	public AttachInfo(int decodedContentSize, String contentType, String fileName, AttachmentType attachmentType) {
		this.attachmentType = attachmentType;
		this.decodedContentSize = decodedContentSize;
		this.contentType = contentType;
		this.fileName = fileName;
		this.deleted = false;
	}

	public AttachInfo(File file, AttachmentType attachmentType) {
		// For a missing file the constructor returns at once, leaving every field at its default:
		// null type, size 0 and null names.
		if (!file.exists()) {
			return;
		}
		// Example: for report.PDF the extension is PDF, looked up as pdf, first in the platform
		// MimeTypeMap and then in ExtensionMimeTypeMap. A name without a dot yields an empty
		// extension, which still passes the null check.
		String extension = FilenameUtils.getExtension(file.getName());
		if (extension != null) {
			this.attachmentType = attachmentType;
			// The length is kept as a long, so sizes over 2,147,483,647 bytes are stored as they are.
			this.decodedContentSize = file.length();
			this.contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
			if (StringUtils.isEmpty(this.contentType)) {
				this.contentType = ExtensionMimeTypeMap.getMimeType(extension.toLowerCase());
			}
			// Whatever the lookups return, contentType ends non-null; it is the empty string when
			// neither map knows the extension.
			if (StringUtils.isEmpty(this.contentType)) {
				this.contentType = "";
			}
			this.deleted = false;
			this.fileName = file.getName();
			// fileUri holds the absolute filesystem path here, not a content URI.
			this.fileUri = file.getAbsolutePath();
		}
	}

	public AttachInfo(Cursor cursor) {
		AttachInfoDbMapper.readFromCursor(this, cursor);
	}

	/**
	 * Used by CREATOR. It reads the type ordinal through the base class, unlike the public
	 * constructor below.
	 */
	private AttachInfo(Parcel parcel) {
		super(parcel);
		this.contentOffset = parcel.readInt();
		this.deleted = parcel.readByte() != 0;
		this.storedPath = parcel.readString();
		this.mimeSN = parcel.readString();
		this.folderSN = parcel.readInt();
		this.subject = parcel.readString();
		this.fromAddress = (Address) parcel.readParcelable(Address.class.getClassLoader());
		this.showTextLink = parcel.readByte() != 0;
	}

	/**
	 * Takes the type from the caller, so the parcel must already be past the leading type int that
	 * writeToParcel writes first. The remaining reads match the private constructor.
	 */
	public AttachInfo(AttachmentType attachmentType, Parcel parcel) {
		super(attachmentType, parcel);
		this.contentOffset = parcel.readInt();
		this.deleted = parcel.readByte() != 0;
		this.storedPath = parcel.readString();
		this.mimeSN = parcel.readString();
		this.folderSN = parcel.readInt();
		this.subject = parcel.readString();
		this.fromAddress = (Address) parcel.readParcelable(Address.class.getClassLoader());
		this.showTextLink = parcel.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
