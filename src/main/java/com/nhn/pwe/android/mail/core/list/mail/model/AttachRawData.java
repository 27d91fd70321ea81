package com.nhn.pwe.android.mail.core.list.mail.model;

import com.google.gson.annotations.SerializedName;

/**
 * One attachment as a mail list or body response lists it; AttachInfo.ofRawData makes the stored
 * attachment from it. The keys are those of AttachmentModel and AttachInfo.
 */
public class AttachRawData {

    @SerializedName("filename")
    private String fileName;

    @SerializedName("contentSN")
    private int contentSN;

    @SerializedName("contentOffset")
    private int offset;

    @SerializedName("contentSize")
    private long contentSize;

    @SerializedName("decodedContentSize")
    private long decodedContentSize;

    @SerializedName("deleted")
    private boolean deleted;

    public String getFileName() {
        return fileName;
    }

    public int getContentSN() {
        return contentSN;
    }

    public int getOffset() {
        return offset;
    }

    public long getContentSize() {
        return contentSize;
    }

    public long getDecodedContentSize() {
        return decodedContentSize;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
