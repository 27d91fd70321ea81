/*
 * Plain event objects for the event bus. The container posts LoadGalleryDataEvent with its bucket
 * id, and the presenter's subscriber loads that bucket. The other two events carry a picker
 * request (bucket id as text, folder name, file count) and a thumbnail request (path, record id,
 * media type, requested width and height).
 */
package com.nhn.pwe.android.mail.core.common.front.picker.gallery;

public interface GalleryPickerEvent {
    class RequestGalleryPickerEvent {
        public String bucketID;
        public String folderName;
        public int fileCount;

        public RequestGalleryPickerEvent(String bucketID, String folderName, int fileCount) {
            this.bucketID = bucketID;
            this.folderName = folderName;
            this.fileCount = fileCount;
        }
    }

    class LoadGalleryDataEvent {
        public int bucketId;

        public LoadGalleryDataEvent(int bucketId) {
            this.bucketId = bucketId;
        }
    }

    class LoadThumbnailEvent {
        public String filePath;
        public long imageRecordId;
        public int mediaType;
        public int requestWidth;
        public int requestHeight;

        public LoadThumbnailEvent(
                String filePath, long imageRecordId, int mediaType, int requestWidth, int requestHeight) {
            this.filePath = filePath;
            this.imageRecordId = imageRecordId;
            this.mediaType = mediaType;
            this.requestWidth = requestWidth;
            this.requestHeight = requestHeight;
        }
    }
}
