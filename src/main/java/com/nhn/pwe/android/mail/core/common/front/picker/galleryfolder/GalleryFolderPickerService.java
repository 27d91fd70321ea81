/*
 * Runs the gallery picker's background loads and passes each result to a caller-supplied
 * GalleryFolderPickerServiceCallback. Each method builds a new task, attaches a listener that
 * picks the success or failure callback from result.isSuccess(), and then executes the task. One
 * method loads the folder list. The other decodes one thumbnail with the given path, record id,
 * orientation and size. No state is kept between calls, so concurrent requests run as independent
 * tasks and report through whichever callback object each caller passed.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.galleryfolder;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.picker.gallery.GalleryPickerThumbnailTask;

import java.util.List;

public class GalleryFolderPickerService {

    public GalleryFolderPickerService() {
    }

    public void loadFolderList(final GalleryFolderPickerServiceCallback callback) {
        final GalleryFolderListLoadTask task = new GalleryFolderListLoadTask();
        task.setOnTaskResultListener(new MailTask.OnTaskResultListener<List<GalleryFolderModel>>() {
            @Override
            public void onTaskResult(int requestId, MailResultCode result, List<GalleryFolderModel> folderList) {
                if (result.isSuccess()) {
                    // On success the list goes to the callback exactly as the task returned it.
                    callback.onFolderListLoaded(folderList);
                } else {
                    callback.onFolderListLoadFailed(result);
                }
            }
        });
        // The listener is attached before executeTask, so the task already has its result handler
        // when it starts.
        task.executeTask();
    }

    public void loadFolderThumbnail(final String path, final long imageRecordID, int orientation, int width, int height,
            final GalleryFolderPickerServiceCallback callback) {
        final GalleryPickerThumbnailTask task = new GalleryPickerThumbnailTask(path, imageRecordID, orientation, width,
                height);
        task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Bitmap>() {
            @Override
            public void onTaskResult(int requestId, MailResultCode result, Bitmap thumbnailBitmap) {
                if (result.isSuccess()) {
                    // The image record id is echoed back so the caller can match the bitmap to its
                    // request; the failure callback carries only the result code, so a failed
                    // thumbnail can't be matched that way.
                    callback.onFolderThumbnailLoaded(imageRecordID, thumbnailBitmap);
                } else {
                    callback.onFolderThumbnailLoadFailed(result);
                }
            }
        });
        task.executeTask();
    }
}
