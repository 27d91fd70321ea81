/*
 * Models an attachment with a big-file URL in addition to the name and sizes it inherits. It can
 * be built directly or restored from an Android Parcel, where the URL is stored after the
 * superclass's own parcel data.
 */
package com.nhn.pwe.android.core.mail.model.attachment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.pwe.android.core.mail.model.attachment.AttachmentModel;

public class BigfileNdriveUploadAttachModel extends AttachmentModel {


    private String bigfileUrl;


    public String getBigfileUrl() {

        return bigfileUrl;
    }

    public void setBigfileUrl(String bigfileUrl) {

        this.bigfileUrl = bigfileUrl;
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.bigfileUrl);
    }

    /**
     * Sets the type through the superclass setter, then uses fileSize for both the raw and decoded
     * size, so 2048 gives 2048 for each.
     */
    public BigfileNdriveUploadAttachModel(String bigfileUrl, String fileName, long fileSize) {
        super.setAttachmentType(AttachmentType.TYPE_BIG_FILE_NDRIVE_UPLAOD);
        this.bigfileUrl = bigfileUrl;
        this.fileName = fileName;
        this.contentSize    = fileSize;
        this.decodedContentSize = fileSize;
    }

    /**
     * Reads in the order writeToParcel writes: superclass data first, then the URL. Changing one
     * order without the other shifts every later value.
     */
    private BigfileNdriveUploadAttachModel(Parcel in) {
        super(in);
        this.bigfileUrl = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<BigfileNdriveUploadAttachModel> CREATOR = new Parcelable.Creator<BigfileNdriveUploadAttachModel>() {
        @Override
        public BigfileNdriveUploadAttachModel createFromParcel(Parcel source) {
            return new BigfileNdriveUploadAttachModel(source);
        }

        @Override
        public BigfileNdriveUploadAttachModel[] newArray(int size) {
            return new BigfileNdriveUploadAttachModel[size];
        }
    };
}
