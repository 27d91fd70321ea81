/*
 * Abstract Parcelable base for attachment records, holding the attachment type, mailSN, contentSN,
 * two sizes, content type, file URI, file name and two index fields. writeToParcel puts the type
 * first as an ordinal, followed by seven fields. The protected Parcel constructor reads all eight,
 * while the public one takes the type as an argument and reads only the seven that follow.
 * ordinaryIndex and realIndex are not written to the parcel, so they come back as 0.
 */
package com.nhn.pwe.android.core.mail.model.attachment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.core.mail.model.attachment.model.AttachmentType;

public abstract class AttachmentModel implements Parcelable {
	protected AttachmentType attachmentType;
	protected String contentType;
	/**
	 * Gson maps the JSON key filename onto this field.
	 */
	@SerializedName("filename")
	protected String fileName;
	protected String fileUri;
	protected int mailSN;
	protected int contentSN;
	protected long contentSize;
	protected long decodedContentSize;
	protected int ordinaryIndex;
	protected int realIndex;

	public AttachmentType getAttachmentType() {
		return this.attachmentType;
	}

	public int getContentSN() {
		return this.contentSN;
	}

	public long getContentSize() {
		return this.contentSize;
	}

	public String getContentType() {
		return this.contentType;
	}

	public long getDecodedContentSize() {
		return this.decodedContentSize;
	}

	public String getFileName() {
		return this.fileName;
	}

	public String getFileUri() {
		return this.fileUri;
	}

	public int getMailSN() {
		return this.mailSN;
	}

	public int getOrdinaryIndex() {
		return this.ordinaryIndex;
	}

	public int getRealIndex() {
		return this.realIndex;
	}

	public void setAttachmentType(AttachmentType attachmentType) {
		this.attachmentType = attachmentType;
	}

	public void setContentSN(int contentSN) {
		this.contentSN = contentSN;
	}

	public void setContentSize(long contentSize) {
		this.contentSize = contentSize;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setDecodedContentSize(long decodedContentSize) {
		this.decodedContentSize = decodedContentSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileUri(String fileUri) {
		this.fileUri = fileUri;
	}

	public void setMailSN(int mailSN) {
		this.mailSN = mailSN;
	}

	public void setOrdinaryIndex(int ordinaryIndex) {
		this.ordinaryIndex = ordinaryIndex;
	}

	public void setRealIndex(int realIndex) {
		this.realIndex = realIndex;
	}

	protected AttachmentModel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		AttachmentType type = this.attachmentType;
		// -1 marks a missing attachment type
		parcel.writeInt(type == null ? -1 : type.ordinal());
		parcel.writeInt(this.mailSN);
		parcel.writeInt(this.contentSN);
		parcel.writeLong(this.contentSize);
		parcel.writeLong(this.decodedContentSize);
		// Strings may be null; writeString and readString carry null through unchanged.
		parcel.writeString(this.contentType);
		parcel.writeString(this.fileUri);
		parcel.writeString(this.fileName);
	}

	protected AttachmentModel(Parcel parcel) {
		int readInt = parcel.readInt();
		// The ordinal indexes AttachmentType.values(), so reordering or removing enum constants
		// changes what already written parcels decode to. An ordinal past the end throws
		// ArrayIndexOutOfBoundsException.
		this.attachmentType = readInt < 0 ? null : AttachmentType.values()[readInt];
		this.mailSN = parcel.readInt();
		this.contentSN = parcel.readInt();
		this.contentSize = parcel.readLong();
		this.decodedContentSize = parcel.readLong();
		this.contentType = parcel.readString();
		this.fileUri = parcel.readString();
		this.fileName = parcel.readString();
	}

	/**
	 * Expects the parcel to start at mailSN. When decoding writeToParcel output, the caller must
	 * already have read the leading type int, or every field shifts by one value.
	 */
	public AttachmentModel(AttachmentType attachmentType, Parcel parcel) {
		this.attachmentType = attachmentType;
		this.mailSN = parcel.readInt();
		this.contentSN = parcel.readInt();
		this.contentSize = parcel.readLong();
		this.decodedContentSize = parcel.readLong();
		this.contentType = parcel.readString();
		this.fileUri = parcel.readString();
		this.fileName = parcel.readString();
	}
}
