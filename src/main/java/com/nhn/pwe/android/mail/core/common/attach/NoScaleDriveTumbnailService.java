/*
 * Fetches a drive attachment's thumbnail by downloading the bitmap at the model's thumbnail URL
 * through AttachmentUtils.getRemoteBitmap, with no resizing step; any failure reaches the caller
 * as the declared exception.
 */
package com.nhn.pwe.android.mail.core.common.attach;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.folder.service.DriveThumbnailSerivce;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;

public class NoScaleDriveTumbnailService implements DriveThumbnailSerivce {

    @Override
    public Bitmap getThumnailBitmap(NdriveAttachmentModel ndriveAttachmentModel) throws Exception {
        return AttachmentUtils.getRemoteBitmap(ndriveAttachmentModel.getThumbUrl());
    }
}
