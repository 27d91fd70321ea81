/*
 * Builds thumbnails from files on the device. Images are decoded at the requested size and then
 * corrected for their stored rotation, and videos are turned into a sized frame. Any other file
 * type yields null, as does a failed decode.
 */
package com.nhn.pwe.android.mail.core.common.attach.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.common.utils.ImageUtils;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;

import java.io.File;

public class ThumbnailService {

    private final Context context;

    public ThumbnailService(Context context) {
        this.context = context;
    }

    public Bitmap getLocalThumbnail(File file, int width, int height) {
        Bitmap bitmap = null;

        if (AttachmentUtils.isImageFile(file)) {

            bitmap = AttachmentUtils.loadBitmapFromImageFile(file, width, height);

            // 회전 해야 하는지 판단하고 회전 함
            if (bitmap != null) {
                // Rotation is applied only after a successful decode and only for a non-zero
                // degree, which avoids copying the bitmap needlessly.
                int degree = ImageUtils.getRotateDegree(file.getPath());
                if (degree != 0) {
                    bitmap = ImageUtils.getRotatedBitmap(bitmap, degree);
                }
            }
        } else if (AttachmentUtils.isVideoFile(file)) {

            bitmap = AttachmentUtils.loadBitmapFromVideoFile(file, width, height);
        }

        return bitmap;
    }
}
