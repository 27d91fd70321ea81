/*
 * Models a cloud-drive file attached to a mail, built from a JSON file list, from explicit values,
 * from a database Cursor or from a Parcel. The JSON path parses each file's URI query to tell an
 * own file (no share number) from a shared one, and fills the path, owner and name fields to
 * match. Cursor reading and ContentValues writing are both handed to AttachInfoDbMapper, so the
 * two stay in step. Parcel writing and both Parcel constructors must keep the same field order
 * after the superclass data.
 */
package com.nhn.pwe.android.core.mail.model.attachment.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.core.mail.account.AccountManager2;
import com.nhn.pwe.android.core.mail.common.log.Logger;
import com.nhn.pwe.android.core.mail.common.util.ContentTypeNormalizer;
import com.nhn.pwe.android.core.mail.model.attachment.AttachmentModel;
import com.nhn.pwe.android.core.mail.model.attachment.model.db.AttachInfoDbMapper;
import com.nhn.pwe.android.core.mail.service.session.MailSessionHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NCloudAttachmentModel extends AttachmentModel {
    private static final String TAG = NCloudAttachmentModel.class.getSimpleName();

    private String attachmentUrl;

    //ncloud info
    private String filePath;
    private String thumbUrl;
    private int userIdx;
    private String ownerId;
    private int ownerIdx;
    private int ownerIdcNo;
    private String shareNo;

    @SerializedName("subpath")
    private String subPath;

    /**
     * Reads the "files" array from fileInfos and builds one model per entry, all with the same
     * ownerIdcNo. On a JSONException it logs the error and returns the items parsed before the
     * failure, so an unreadable input gives an empty list. A NumberFormatException from the
     * element constructor is not caught here.
     */
    public static List<AttachmentModel> fromJson(String fileInfos, String ownerIdcNo) {
        List<AttachmentModel> attachmentModelList = new ArrayList<AttachmentModel>();

        try {
            JSONArray json = new JSONObject(fileInfos).getJSONArray("files");
            for (int i = 0; i < json.length(); i++) {
                NCloudAttachmentModel item = new NCloudAttachmentModel((JSONObject) json.get(i), ownerIdcNo);
                attachmentModelList.add(item);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "NCloudAttachmentModel.fromJSON failed", e);
        }
        return attachmentModelList;
    }

    /**
     * Sets only the URL, name and sizes, with fileSize used for both the raw and decoded size; the
     * type is not set here.
     */
    public NCloudAttachmentModel(String attachmentUrl, String filename, long fileSize) {
        this.attachmentUrl = attachmentUrl;
        this.fileName = filename;
        this.contentSize    = fileSize;
        this.decodedContentSize = fileSize;
    }


    public NCloudAttachmentModel(String fileUri, String fileType, long contentSize, long decodedContentSize, String fileName, String filePath
            , String thumbUrl
            , int userIdx
            , String ownerId
            , int ownerIdx
            , int ownerIdcNo
            , String shareNo
            , String subPath
    ) {
        this.attachmentType = AttachmentType.TYPE_NDRIVE;
        this.fileUri = fileUri;
        this.contentType = fileType;
        this.contentSize = contentSize;
        this.decodedContentSize = decodedContentSize;
        this.fileName = fileName;
        this.filePath = filePath;
        this.thumbUrl = thumbUrl;
        this.userIdx = userIdx;
        this.ownerId = ownerId;
        this.ownerIdx = ownerIdx;
        this.ownerIdcNo = ownerIdcNo;
        this.shareNo = shareNo;
        this.subPath = subPath;

    }

    public NCloudAttachmentModel() {
        this.attachmentType = AttachmentType.TYPE_NDRIVE;
    }

    /**
     * Builds a model from one JSON file entry. Integer.parseInt throws NumberFormatException when
     * useridx, owneridx (shared files) or ownerIdcNo is missing or not numeric.
     */
    public NCloudAttachmentModel(JSONObject obj, String ownerIdcNo) {
        this.attachmentType = AttachmentType.TYPE_NDRIVE;

        // Turns every '+' in the URI into %20, the percent-encoding of a space, before the query
        // values below are read from it.
        this.fileUri = obj.optString("fileUri").replace("+", "%20");
        this.thumbUrl = obj.optString("thumbUrl");

        this.contentSize = obj.optLong("fileSize");
        this.decodedContentSize = obj.optLong("fileSize");

        Uri fileUri = Uri.parse(this.fileUri);
        this.shareNo = fileUri.getQueryParameter("shareno");
        this.userIdx = Integer.parseInt(fileUri.getQueryParameter("useridx"));

        // Own file when there is no share number, otherwise a shared file
        if (StringUtils.isEmpty(this.shareNo)) {
            this.filePath = fileUri.getQueryParameter("orgresource");
            this.fileName = FilenameUtils.getName(this.filePath);
            this.subPath = null;
            // Normalises an empty share number to null, so later checks see one value for an own
            // file.
            this.shareNo = null;

            // The owner of an own file is the signed-in user, taken from the session account when
            // there is one, otherwise from AccountManager2.
            if (MailSessionHolder.getSession().getAccount() != null) {
                this.ownerId = MailSessionHolder.getSession().getAccount().getUserId();
            } else {
                this.ownerId    = AccountManager2.getInstance().getUserId();
            }

            this.ownerIdx = 0;
        } else {
            // For a shared file, the name comes from the last segment of subpath, and the owner
            // comes from the ownerid and owneridx query values.
            this.filePath = null;
            this.subPath = fileUri.getQueryParameter("subpath");
            this.fileName = FilenameUtils.getName(this.subPath);
            this.ownerId = fileUri.getQueryParameter("ownerid");
            this.ownerIdx = Integer.parseInt(fileUri.getQueryParameter("owneridx"));
        }

        // Must run after both branches, because it depends on the fileName they set.
        this.contentType = ContentTypeNormalizer.fromFileName(fileName);

        this.ownerIdcNo = Integer.parseInt(ownerIdcNo);
    }

    public NCloudAttachmentModel(Cursor cursor) {
        AttachInfoDbMapper.fillFromCursor(this, cursor);
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getFilePath() {
        return filePath;
    }
    public String getOwnerId() {
        return ownerId;
    }
    public int getOwnerIdcNo() {
        return ownerIdcNo;
    }

    public int getOwnerIdx() {
        return ownerIdx;
    }

    public String getShareNo() {
        return shareNo;
    }

    public String getSubPath() {
        return subPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getUserIdx() {
        return userIdx;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
    public void setOwnerIdcNo(int ownerIdcNo) {
        this.ownerIdcNo = ownerIdcNo;
    }
    public void setOwnerIdx(int ownerIdx) {
        this.ownerIdx = ownerIdx;
    }
    public void setShareNo(String shareNo) {
        this.shareNo = shareNo;
    }
    public void setSubPath(String subPath) {
        this.subPath = subPath;
    }
    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
    public void setUserIdx(int userIdx) {
        this.userIdx = userIdx;
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
        dest.writeString(this.subPath);
    }

    /**
     * Reads the subclass fields in exactly the order writeToParcel writes them; CREATOR uses this
     * constructor.
     */
    private NCloudAttachmentModel(Parcel in) {
        super(in);
        this.filePath = in.readString();
        this.thumbUrl = in.readString();
        this.userIdx = in.readInt();
        this.ownerId = in.readString();
        this.ownerIdx = in.readInt();
        this.ownerIdcNo = in.readInt();
        this.shareNo = in.readString();
        this.subPath = in.readString();
    }

    /**
     * Same read order as the private Parcel constructor, but passes an attachment type to the
     * superclass.
     */
    public NCloudAttachmentModel(AttachmentType attachmentType, Parcel in) {
        super(attachmentType, in);
        this.filePath = in.readString();
        this.thumbUrl = in.readString();
        this.userIdx = in.readInt();
        this.ownerId = in.readString();
        this.ownerIdx = in.readInt();
        this.ownerIdcNo = in.readInt();
        this.shareNo = in.readString();
        this.subPath = in.readString();
    }

    public static final Parcelable.Creator<NCloudAttachmentModel> CREATOR = new Parcelable.Creator<NCloudAttachmentModel>() {
        @Override
        public NCloudAttachmentModel createFromParcel(Parcel source) {
            return new NCloudAttachmentModel(source);
        }

        @Override
        public NCloudAttachmentModel[] newArray(int size) {
            return new NCloudAttachmentModel[size];
        }
    };

    /**
     * Column mapping lives in AttachInfoDbMapper, which the Cursor constructor also uses to read
     * rows back.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        AttachInfoDbMapper.fillContentValues(contentValues, this);
        return contentValues;
    }
}
