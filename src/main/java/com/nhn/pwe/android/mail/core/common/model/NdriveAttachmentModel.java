/*
 * Extends AttachmentModel with owner, share, path and URL fields for attachments typed
 * TYPE_NDRIVE, and moves those fields through a database Cursor, ContentValues and an Android
 * Parcel. AttachmentModelDataMappings does the Cursor and ContentValues conversion. For a Parcel,
 * the base fields are written through super.writeToParcel and then nine fields of this class
 * follow. Both Parcel constructors read the base part through a super constructor and then read
 * the same nine fields in the same order, which must match writeToParcel.
 */
package com.nhn.pwe.android.mail.core.common.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.mail.core.common.model.mappings.AttachmentModelDataMappings;

public class NdriveAttachmentModel extends AttachmentModel {

    /**
     * CREATOR builds instances through the private Parcel constructor, so the base class reads its
     * part of the parcel first.
     */
    public static final Parcelable.Creator<NdriveAttachmentModel> CREATOR = new Parcelable.Creator<NdriveAttachmentModel>() {
        @Override
        public NdriveAttachmentModel createFromParcel(Parcel source) {
            return new NdriveAttachmentModel(source);
        }

        @Override
        public NdriveAttachmentModel[] newArray(int size) {
            return new NdriveAttachmentModel[size];
        }
    };
    private int userIdx;
    private String ownerId;
    private int ownerIdx;
    private int ownerIdcNo;
    private String shareNo;
    private String subpath;
    private String filePath;
    private String thumbUrl;
    private String attachmentUrl;

    /**
     * Base fields go through setters and the type is tagged TYPE_NDRIVE. The remaining fields are
     * stored as given, with no null checks.
     */
    public NdriveAttachmentModel(String fileUri, String contentType, long contentSize, long decodedContentSize,
                                 String filename, String filePath, String thumbUrl,
                                 int userIdx, String ownerId, int ownerIdx, int ownerIdcNo, String shareNo, String subpath) {
        super();
        setAttachmentType(AttachmentType.TYPE_NDRIVE);
        setFileUri(fileUri);
        setContentType(contentType);
        setContentSize(contentSize);
        setDecodedContentSize(decodedContentSize);
        setFilename(filename);
        this.filePath = filePath;
        this.thumbUrl = thumbUrl;
        this.userIdx = userIdx;
        this.ownerId = ownerId;
        this.ownerIdx = ownerIdx;
        this.ownerIdcNo = ownerIdcNo;
        this.shareNo = shareNo;
        this.subpath = subpath;
    }

    /**
     * Fills only the URL, name and sizes, writing the protected base fields directly.
     * decodedContentSize is set equal to fileSize, and setAttachmentType is not called here.
     */
    public NdriveAttachmentModel(String attachmentUrl, String fileName, long fileSize) {
        super();
        this.attachmentUrl = attachmentUrl;
        this.filename = fileName;
        this.contentSize = fileSize;
        this.decodedContentSize = fileSize;
    }

    public NdriveAttachmentModel() {
        super();
        setAttachmentType(AttachmentType.TYPE_NDRIVE);
    }

    /**
     * Starting from the no-argument constructor tags the type TYPE_NDRIVE before the mapping
     * copies column values into the model.
     */
    public static NdriveAttachmentModel ofCursor(Cursor cursor) {
        NdriveAttachmentModel model = new NdriveAttachmentModel();
        AttachmentModelDataMappings.mappingNDriveAttachmentModelFromCursor(model, cursor);
        return model;
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        AttachmentModelDataMappings.mappingContentValuesFromNDriveAttachmentModel(cv, this);
        return cv;
    }

    /**
     * The base part goes first, then nine fields in a fixed order. Adding, removing or reordering
     * one here needs the same change in both Parcel constructors; otherwise every later read
     * shifts and picks up the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.filePath);
        dest.writeString(this.thumbUrl);
        dest.writeInt(this.userIdx);
        dest.writeString(this.ownerId);
        dest.writeInt(this.ownerIdx);
        dest.writeInt(this.ownerIdcNo);
        dest.writeString(this.shareNo);
        dest.writeString(this.subpath);
        dest.writeString(this.attachmentUrl);
    }

    /**
     * Hands the type to the base constructor, which reads the base part, then reads the nine
     * fields in writeToParcel order.
     */
    public NdriveAttachmentModel(AttachmentType type, Parcel parcel) {
        super(type, parcel);
        this.filePath = parcel.readString();
        this.thumbUrl = parcel.readString();
        this.userIdx = parcel.readInt();
        this.ownerId = parcel.readString();
        this.ownerIdx = parcel.readInt();
        this.ownerIdcNo = parcel.readInt();
        this.shareNo = parcel.readString();
        this.subpath = parcel.readString();
        this.attachmentUrl = parcel.readString();
    }

    private NdriveAttachmentModel(Parcel in) {
        super(in);
        this.filePath = in.readString();
        this.thumbUrl = in.readString();
        this.userIdx = in.readInt();
        this.ownerId = in.readString();
        this.ownerIdx = in.readInt();
        this.ownerIdcNo = in.readInt();
        this.shareNo = in.readString();
        this.subpath = in.readString();
        this.attachmentUrl = in.readString();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getUserIdx() {
        return userIdx;
    }

    public void setUserIdx(int userIdx) {
        this.userIdx = userIdx;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerIdx() {
        return ownerIdx;
    }

    public void setOwnerIdx(int ownerIdx) {
        this.ownerIdx = ownerIdx;
    }

    public int getOwnerIdcNo() {
        return ownerIdcNo;
    }

    public void setOwnerIdcNo(int ownerIdcNo) {
        this.ownerIdcNo = ownerIdcNo;
    }

    public String getShareNo() {
        return shareNo;
    }

    public void setShareNo(String shareNo) {
        this.shareNo = shareNo;
    }

    public String getSubpath() {
        return subpath;
    }

    public void setSubpath(String subpath) {
        this.subpath = subpath;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

}
