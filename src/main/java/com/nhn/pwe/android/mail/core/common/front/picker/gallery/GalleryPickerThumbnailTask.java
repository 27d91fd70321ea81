/*
 * Loads a small preview bitmap for one gallery item on a background task. Images try the
 * MediaStore mini thumbnail, then the micro thumbnail, then decode the file itself at the
 * requested size. Videos use only the mini video thumbnail. Any other media type, or a miss at
 * every step, yields null.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.io.File;

public class GalleryPickerThumbnailTask extends MailTask<Void, Void, Bitmap> {

    private String filePath;
    private long imageRecordID;
    private int mediaType;
    private int requestWidth;
    private int requestHeight;

    public GalleryPickerThumbnailTask(String filePath, long imageRecordID, int mediaType, int requestWidth, int requestHeight) {
        this.filePath = filePath;
        this.imageRecordID = imageRecordID;
        this.mediaType = mediaType;
        this.requestWidth = requestWidth;
        this.requestHeight = requestHeight;
    }

    @Override
    protected Bitmap doTaskInBackground(Void... params) throws MailException {
        BitmapFactory.Options tempOptions = new BitmapFactory.Options();
        tempOptions.outWidth = requestWidth;
        tempOptions.outHeight = requestHeight;
        // RGB_565 keeps two bytes per pixel and drops alpha, which halves memory compared with the
        // default ARGB_8888.
        tempOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = null;

        if (this.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(ContextProvider.getContext().getContentResolver(), imageRecordID,
                    MediaStore.Images.Thumbnails.MINI_KIND, tempOptions);

            if (bitmap == null) {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(ContextProvider.getContext().getContentResolver(), imageRecordID,
                        MediaStore.Images.Thumbnails.MICRO_KIND, tempOptions);
                if (bitmap == null) {
                    // Reached only when neither MediaStore thumbnail exists for the record; the
                    // shared helper decodes the file scaled to requestWidth by requestHeight.
                    bitmap = AttachmentUtils.loadBitmapFromImageFile(new File(filePath), requestWidth, requestHeight);
                }
            }
        } else if (this.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            // Videos get no micro or file fallback, so a null from this call is returned as it is.
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(ContextProvider.getContext().getContentResolver(), imageRecordID,
                    MediaStore.Video.Thumbnails.MINI_KIND, tempOptions);
        }
        return bitmap;
    }
}
