/*
 * Reads the leading type ordinal and passes the parcel on, positioned just past it. It builds an
 * NdriveAttachmentModel for TYPE_NDRIVE and an AttachInfo for any other type, including a null
 * type from -1.
 */
package com.nhn.pwe.android.mail.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentModelPolymophismCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        int tmpAttachmentType = source.readInt();
        AttachmentType attachmentType = tmpAttachmentType == -1 ? null : AttachmentType.values()[tmpAttachmentType];
        if (attachmentType == AttachmentType.TYPE_NDRIVE) {
            return new NdriveAttachmentModel(attachmentType, source);
        } else {
            return new AttachInfo(attachmentType, source);
        }
    }

    @Override
    public Object[] newArray(int size) {
        return new Object[size];
    }
}
