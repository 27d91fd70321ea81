/*
 * Describes one mail attachment on top of the shared AttachmentModel fields. It adds the
 * attachment's offset inside the message, a deleted flag, a local stored path and the owning
 * mail's context. Instances are built from a local file, from an explicit size and type, from list
 * raw data or from a database cursor, and they are written back as ContentValues through
 * AttachmentModelDataMappings. getIdentifier joins the mail number, content offset and folder into
 * one key. The parcel layout appends this class's fields after the base fields, and both parcel
 * constructors read them back in the same order.
 */
package com.nhn.pwe.android.mail.core.common.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.mappings.AttachmentModelDataMappings;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.list.mail.model.AttachRawData;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class AttachInfo extends AttachmentModel {

    /**
     * Offset of this attachment within its mail. It is copied from AttachRawData's offset and
     * forms the middle part of the getIdentifier key.
     */
    @SerializedName("contentOffset")
    private int contentOffset;

    @SerializedName("deleted")
    private boolean deleted;

    private String storedPath;

    private String mimeSN;

    private int folderSN;

    private String subject;

    private Address fromAddress;

    private boolean showTextLink;

    public AttachInfo() {
        super();
    }

    /**
     * A missing file makes the constructor return at once, so every field stays at its default,
     * including a null attachment type and filename. Otherwise the size comes from file.length(),
     * the URI is the absolute path, and the content type is looked up from the lower-cased
     * extension.
     */
    public AttachInfo(File file, AttachmentType attachmentType) {

        if (!file.exists()) {
            return;
        }

        final String filename = file.getName();
        String extension = FilenameUtils.getExtension(filename);

        // A name without a dot yields an empty extension rather than null, so such a file is still
        // filled in below.
        if(extension == null) {
            return;
        }

        final MimeTypeMap singleton = MimeTypeMap.getSingleton();

        setAttachmentType(attachmentType);
        setDecodedContentSize(file.length());

        final String mimeTypeFromExtension = singleton.getMimeTypeFromExtension(extension.toLowerCase());
        // An extension the map does not know leaves the content type as an empty string instead of
        // null; for example "report.XYZ" looks up "xyz" and stores "" when there is no entry.
        setContentType(StringUtils.isNotEmpty(mimeTypeFromExtension) ? mimeTypeFromExtension : StringUtils.EMPTY);
        setDeleted(false);
        setFilename(file.getName());
        setFileUri(file.getAbsolutePath());
    }

    /**
     * Builds an attachment with no file URI; the URI and the mail context stay null until they are
     * set.
     */
    public AttachInfo(int decodedContentSize, String contentType, String filename, AttachmentType attachmentType) {
        setAttachmentType(attachmentType);
        setDecodedContentSize(decodedContentSize);
        setContentType(contentType);
        setDeleted(false);
        setFilename(filename);
    }

    /**
     * The type is always TYPE_NORMAL. The number, offset, both sizes and the deleted flag are
     * copied from the raw data, while the MIME type is derived from the file name.
     */
    public static AttachInfo ofRawData(AttachRawData rawData) {
        AttachInfo attachInfo = new AttachInfo();

        attachInfo.setAttachmentType(AttachmentType.TYPE_NORMAL);
        attachInfo.setFilename(rawData.getFileName());
        attachInfo.setContentSN(rawData.getContentSN());
        attachInfo.setContentOffset(rawData.getOffset());
        attachInfo.setDecodedContentSize(rawData.getDecodedContentSize());
        attachInfo.setContentSize(rawData.getContentSize());
        attachInfo.setContentType(FileUtils.getMimeType(rawData.getFileName()));
        attachInfo.setDeleted(rawData.isDeleted());

        return attachInfo;
    }

    /**
     * Sets the owning mail's context in one call; mailSN is stored in the base class and the rest
     * in this class.
     */
    public void setMailInfo(int mailSN, String mimeSN, int folderSN, String subject, Address fromAddress) {
        this.mimeSN = mimeSN;
        setMailSN(mailSN);
        this.folderSN = folderSN;
        this.subject = subject;
        this.fromAddress = fromAddress;
    }

    /**
     * Fills a new instance from the row the cursor currently points at, so the cursor must already
     * be positioned on a row.
     */
    public static AttachInfo ofCursor(Cursor cursor) {
        AttachInfo attachInfo = new AttachInfo();
        AttachmentModelDataMappings.mappingAttachInfoFromCursor(attachInfo, cursor);
        return attachInfo;
    }

    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        AttachmentModelDataMappings.mappingContentValuesFromAttachInfo(contentValues, this);
        return contentValues;
    }

    /**
     * Compares only the deleted flag; the column counts as deleted when it equals 1. For example,
     * a row with deleted = 1 checked against an object whose isDeleted() is false returns true.
     * Differences in any other column are not detected.
     */
    public boolean needUpdate(Cursor cursor) {
        if ((cursor.getInt(cursor.getColumnIndex("deleted")) == 1) != isDeleted()) {
            return true;
        }
        return false;
    }

    public int getContentOffset() {
        return contentOffset;
    }

    public void setContentOffset(int contentOffset) {
        this.contentOffset = contentOffset;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getStoredPath() {
        return storedPath;
    }

    public void setStoredPath(String storedPath) {
        this.storedPath = storedPath;
    }

    public String getMimeSN() {
        return mimeSN;
    }

    public void setMimeSN(String mimeSN) {
        this.mimeSN = mimeSN;
    }

    public int getFolderSN() {
        return folderSN;
    }

    public void setFolderSN(int folderSN) {
        this.folderSN = folderSN;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(Address fromAddress) {
        this.fromAddress = fromAddress;
    }

    public boolean isShowTextLink() {
        return showTextLink;
    }

    public void setShowTextLink(boolean showTextLink) {
        this.showTextLink = showTextLink;
    }

    /**
     * Takes the folder from its argument, not from the folderSN field; for example, mailSN 120,
     * offset 3 and folder 5 give "120#3#5".
     */
    public String getIdentifier(int folderSn) {
        return String.format("%d#%d#%d", getMailSN(), contentOffset, folderSn);
    }

    /**
     * Uses the same format as the instance method, so both return equal keys for equal numbers
     * when only the raw numbers are at hand.
     */
    public static String getIdentifier(int mailSn, int contentOffset, int folderSn) {
        return String.format("%d#%d#%d", mailSn, contentOffset, folderSn);
    }

    /**
     * Used when an AttachInfo parcel is read directly; it relies on the private constructor to
     * read the type ordinal itself.
     */
    public static final Parcelable.Creator<AttachInfo> CREATOR = new Parcelable.Creator<AttachInfo>() {

        @Override
        public AttachInfo createFromParcel(Parcel source) {
            return new AttachInfo(source);
        }

        @Override
        public AttachInfo[] newArray(int size) {
            return new AttachInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, with the type ordinal in front, then this class's fields. This
        // order must match both parcel constructors below.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.contentOffset);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.storedPath);
        dest.writeString(this.mimeSN);
        dest.writeInt(this.folderSN);
        dest.writeString(this.subject);
        // Written with flags 0 and read back with Address's class loader.
        dest.writeParcelable(this.fromAddress, 0);
        dest.writeByte(this.showTextLink ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the full layout, including the leading type ordinal, through super(in).
     */
    private AttachInfo(Parcel in) {
        super(in);
        this.contentOffset = in.readInt();
        this.deleted = in.readByte() != 0;
        this.storedPath = in.readString();
        this.mimeSN = in.readString();
        this.folderSN = in.readInt();
        this.subject = in.readString();
        this.fromAddress = in.readParcelable(Address.class.getClassLoader());
        this.showTextLink = in.readByte() != 0;
    }

    /**
     * For a parcel whose type ordinal has already been consumed, as
     * AttachmentModelPolymophismCreator does. The remaining reads follow writeToParcel's order.
     */
    public AttachInfo(AttachmentType attachmentType, Parcel in) {
        super(attachmentType, in);
        this.contentOffset = in.readInt();
        this.deleted = in.readByte() != 0;
        this.storedPath = in.readString();
        this.mimeSN = in.readString();
        this.folderSN = in.readInt();
        this.subject = in.readString();
        this.fromAddress = in.readParcelable(Address.class.getClassLoader());
        this.showTextLink = in.readByte() != 0;
    }

}
