package com.nhn.pwe.android.mail.core.common.front.picker.gallery;

import android.graphics.Bitmap;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;

/**
 * <pre>
 * @description GalleryPicker를 위한 Service
 * </pre>
 */
public class GalleryPickerService {

    /**
     * @param filePath
     *            파일 경로
     * @param imageRecordID
     *            이미지 record id
     * @param mediaType
     *            미디어 타입
     * @param requestWidth
     *            요청할 이미지 사이즈
     * @param requestHeight
     *            요청할 이미지 사이즈
     * @param callback
     *            콜백 호출할 GalleryPickerServiceCallback 객체
     */
    public void loadThumbnail(String filePath, final long imageRecordID, int mediaType, int requestWidth, int requestHeight,
            final GalleryPickerServiceCallback callback) {

        // Each call builds and runs a new task. Nothing here removes duplicate requests, so
        // callers must track pending record ids themselves.
        GalleryPickerThumbnailTask thumbnailTask = new GalleryPickerThumbnailTask(filePath, imageRecordID, mediaType, requestWidth,
                requestHeight);
        thumbnailTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<Bitmap>() {

            @Override
            public void onTaskResult(int taskId, MailResultCode resultcode, Bitmap result) {
                // On success the record id captured from the call is passed back with the bitmap,
                // so the receiver can match it to its item. On failure only the result code is
                // passed.
                if (resultcode.isSuccess()) {
                    callback.onThumbnailLoaded(imageRecordID, result);
                } else {
                    callback.onThumbnailLoadFailed(resultcode);
                }
            }
        });
        thumbnailTask.executeTask();
    }

}
