/*
 * Background task that produces one attachment thumbnail. Drive attachments are fetched through
 * the injected DriveThumbnailSerivce. Every other type is decoded from the local file named by the
 * model's file URI, sized by the cache key's width and height. Any exception is turned into a
 * failed task with a null bitmap rather than being rethrown.
 */
package com.nhn.pwe.android.mail.core.common.attach.thumbnail;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.folder.service.DriveThumbnailSerivce;

import java.io.File;

public class LoadFileThumbnailTask extends MailTask<Void, Void, Bitmap> {

    private final ThumbnailCacheKey cacheKey;
    private final ThumbnailService thumbnailService;
    private final AttachmentModel attachmentModel;
    private final DriveThumbnailSerivce driveThumbnailSerivce;

    public LoadFileThumbnailTask(ThumbnailCacheKey cacheKey, AttachmentModel attachmentModel,
                                 ThumbnailService thumbnailService, DriveThumbnailSerivce driveThumbnailSerivce) {
        this.cacheKey = cacheKey;
        this.attachmentModel = attachmentModel;
        this.thumbnailService = thumbnailService;
        this.driveThumbnailSerivce = driveThumbnailSerivce;
    }

    @Override
    protected Bitmap doTaskInBackground(Void... voids) throws MailException {

        Bitmap bitmap = null;
        try {

            // The branch depends only on the type. Everything that is not TYPE_NDRIVE is treated
            // as a local file, so getFileUri must resolve to a readable path.
            if (attachmentModel.getAttachmentType() != AttachmentType.TYPE_NDRIVE) {
                File file = new File(attachmentModel.getFileUri());
                bitmap = thumbnailService.getLocalThumbnail(file, cacheKey.getWidth(), cacheKey.getHeight());
            } else {
                // The cast relies on TYPE_NDRIVE models being NdriveAttachmentModel instances. A
                // ClassCastException here is caught below like any other failure.
                bitmap = driveThumbnailSerivce.getThumnailBitmap((NdriveAttachmentModel) attachmentModel);
            }
        } catch (Exception e) {
            // The failure code is always the generic unknown one, whatever went wrong, and bitmap
            // stays null.
            setTaskFailed(MailResultCode.RESULT_FAIL_UNKNOWN);
        }

        return bitmap;
    }
}
