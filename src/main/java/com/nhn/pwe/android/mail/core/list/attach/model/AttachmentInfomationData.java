/*
 * Mutable holder for one attachment's display data: its content serial, thumbnail bitmap, content
 * offset, content type and file name. AttachmentServiceCallback.onAttachmentThumbnailLoaded
 * delivers it together with the mail serial. The setters let a caller update an entry in place,
 * for example to swap in a thumbnail, without building a new object.
 */
package com.nhn.pwe.android.mail.core.list.attach.model;

import android.graphics.Bitmap;

public class AttachmentInfomationData {
    private int contentSN;
    private Bitmap thumbnail;
    private int contentOffset;
    private String contentType;
    private String fileName;


    /**
     * Stores each argument as given, with no checks, so the thumbnail and strings may be null.
     */
    public AttachmentInfomationData(int contentSN, Bitmap thumbnail, int contentOffset, String contentType, String fileName) {
        this.contentSN = contentSN;
        this.thumbnail = thumbnail;
        this.contentOffset = contentOffset;
        this.contentType = contentType;
        this.fileName = fileName;
    }


    public int getContentSN() {
        return contentSN;
    }

    public void setContentSN(int contentSN) {
        this.contentSN = contentSN;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getContentOffset() {
        return contentOffset;
    }

    public void setContentOffset(int contentOffset) {
        this.contentOffset = contentOffset;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


}
