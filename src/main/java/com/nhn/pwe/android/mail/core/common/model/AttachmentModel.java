/*
 * Holds the fields that every attachment kind shares: type, mail and content numbers, encoded and
 * decoded sizes, content type, file URI and name, plus display indexes and thumbnail state.
 * Subclasses fill these through the setters or the protected fields and extend the parcel layout
 * after the base part. The layout starts with the type ordinal, or -1 for no type, followed by the
 * two numbers, the two sizes and the three strings. The indexes and thumbnail state are not
 * written, so a copy read from a parcel has them at their defaults.
 */
package com.nhn.pwe.android.mail.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;

public abstract class AttachmentModel implements Parcelable {
    private AttachmentType attachmentType;

    private int mailSN;

    @SerializedName("contentSN")
    private int contentSN;

    /**
     * Protected, like decodedContentSize and filename, so subclasses such as
     * BigfileNdriveUploadAttachModel assign them directly.
     */
    @SerializedName("contentSize")
    protected long contentSize;

    @SerializedName("decodedContentSize")
    protected long decodedContentSize;

    @SerializedName("contentType")
    private String contentType;

    private String fileUri;

    @SerializedName("filename")
    protected String filename;

    private int ordinaryIndex;

    private int realIndex;

    private boolean thumbnailNotExist;

    private ThumbnailCacheKey thumbnailCacheKey;

    protected AttachmentModel() {
    }

    /**
     * Reads the whole base layout. -1 restores a null type; any other value indexes values(), so 3
     * gives TYPE_NDRIVE.
     */
    protected AttachmentModel(Parcel in) {
        int tmpAttachmentType = in.readInt();
        this.attachmentType = tmpAttachmentType == -1 ? null : AttachmentType.values()[tmpAttachmentType];
        this.mailSN = in.readInt();
        this.contentSN = in.readInt();
        this.contentSize = in.readLong();
        this.decodedContentSize = in.readLong();
        this.contentType = in.readString();
        this.fileUri = in.readString();
        this.filename = in.readString();
    }

    /**
     * For readers that have already taken the type int off the parcel. It starts reading at
     * mailSN, so a parcel still positioned at the type would shift every field by one.
     */
    public AttachmentModel(AttachmentType attachmentType, Parcel in) {
        this.attachmentType = attachmentType;
        this.mailSN = in.readInt();
        this.contentSN = in.readInt();
        this.contentSize = in.readLong();
        this.decodedContentSize = in.readLong();
        this.contentType = in.readString();
        this.fileUri = in.readString();
        this.filename = in.readString();
    }

    public AttachmentType getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(AttachmentType attachmentType) {
        this.attachmentType = attachmentType;
    }

    public int getMailSN() {
        return mailSN;
    }

    public void setMailSN(int mailSN) {
        this.mailSN = mailSN;
    }

    public int getContentSN() {
        return contentSN;
    }

    public void setContentSN(int contentSN) {
        this.contentSN = contentSN;
    }


    public long getContentSize() {
        return contentSize;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public long getDecodedContentSize() {
        return decodedContentSize;
    }

    public void setDecodedContentSize(long decodedContentSize) {
        this.decodedContentSize = decodedContentSize;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public int getOrdinaryIndex() {
        return ordinaryIndex;
    }

    public void setOrdinaryIndex(int ordinaryIndex) {
        this.ordinaryIndex = ordinaryIndex;
    }

    public int getRealIndex() {
        return realIndex;
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    public void setThumbnailCacheKey(ThumbnailCacheKey thumbnailCacheKey) {
        this.thumbnailCacheKey = thumbnailCacheKey;
    }

    public ThumbnailCacheKey getThumbnailCacheKey() {
        return thumbnailCacheKey;
    }

    public void setThumbnailNotExist(boolean thumbnailNotExist) {
        this.thumbnailNotExist = thumbnailNotExist;
    }

    public boolean isThumbnailNotExist() {
        return thumbnailNotExist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, not getValue(). The two coincide because AttachmentType's codes run
        // 0 to 4 in declaration order.
        dest.writeInt(this.attachmentType == null ? -1 : this.attachmentType.ordinal());
        dest.writeInt(this.mailSN);
        dest.writeInt(this.contentSN);
        dest.writeLong(this.contentSize);
        dest.writeLong(this.decodedContentSize);
        dest.writeString(this.contentType);
        dest.writeString(this.fileUri);
        dest.writeString(this.filename);
    }
}
