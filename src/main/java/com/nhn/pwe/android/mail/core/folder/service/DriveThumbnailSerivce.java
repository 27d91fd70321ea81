package com.nhn.pwe.android.mail.core.folder.service;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;

/**
 * Makes the thumbnail of an attachment kept in the drive (cloud) instead of the mail.
 */
public interface DriveThumbnailSerivce {

    Bitmap getThumnailBitmap(NdriveAttachmentModel ndriveAttachmentModel) throws Exception;
}
