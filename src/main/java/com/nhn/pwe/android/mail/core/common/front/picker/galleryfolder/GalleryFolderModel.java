package com.nhn.pwe.android.mail.core.common.front.picker.galleryfolder;

/**
 * A folder of the device gallery: its bucket id and name, the first file (path, media type, record id) and how many files it holds.
 */
public class GalleryFolderModel {

    private int folderId;

    private String folderName;

    private String filePath;

    private int mediaType;

    private long recordId;

    private int fileCount;

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }
}
