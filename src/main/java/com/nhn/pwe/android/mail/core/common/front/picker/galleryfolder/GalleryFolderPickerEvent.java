package com.nhn.pwe.android.mail.core.common.front.picker.galleryfolder;

/**
 * <pre>
 * @ description gallery folder picker event
 * </pre>
 */
public interface GalleryFolderPickerEvent {

    /* 갤러리 폴더 리스트 로드 이벤트 */
    public class LoadGalleryFolderDataEvent {
    }
    /* 갤러리 폴더 프리뷰 이미지 로드 이벤트 */
    public class LoadFolderThumbnailEvent {
        /**
         * Path for the file fallback, record id as the cache key, media type to choose image or
         * video thumbnails, and the requested size.
         */
        public String filePath;
        public long imageRecordId;
        public int mediaType;
        public int requestWidth;
        public int requestHeight;

        public LoadFolderThumbnailEvent(String filePath, long imageRecordId, int mediaType, int requestWidth, int requestHeight) {
            this.filePath = filePath;
            this.imageRecordId = imageRecordId;
            this.mediaType = mediaType;
            this.requestWidth = requestWidth;
            this.requestHeight = requestHeight;
        }
        
    }
    
    /**
     * The presenter handles this by finishing the screen.
     */
    public class CloseGalleryFolderPickerEvent {
        
    }

}
