/*
 * Receives the outcomes of GalleryFolderPickerService requests. Every method has an empty default,
 * so a subclass overrides only the outcomes it cares about, and the service calls the success or
 * failure method of each pair according to the task result.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.galleryfolder;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;

import java.util.List;

public abstract class GalleryFolderPickerServiceCallback {

    public void onFolderListLoaded(List<GalleryFolderModel> folderList) {
    }

    public void onFolderListLoadFailed(MailResultCode result) {
    }

    public void onFolderThumbnailLoaded(long imageRecordID, Bitmap thumbnailBitmap) {
    }

    public void onFolderThumbnailLoadFailed(MailResultCode result) {
    }
}
