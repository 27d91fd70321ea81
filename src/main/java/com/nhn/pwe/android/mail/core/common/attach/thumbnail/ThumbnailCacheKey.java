/*
 * Immutable value key identifying one thumbnail request by mail serial, content serial, attachment
 * index, target size and request type. Its equals and hashCode make keys with the same six values
 * interchangeable in hash-based collections. The load tasks read mail serial, content serial and
 * size from it.
 */
package com.nhn.pwe.android.mail.core.common.attach.thumbnail;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ThumbnailCacheKey {

    private final int mailSN;
    private final int contentSN;
    private final int attachIndex;
    private final int width;
    private final int height;
    private final int requestType;

    public ThumbnailCacheKey(int mailSN, int contentSN, int attachIndex, int width, int height, int requestType) {
        this.mailSN = mailSN;
        this.contentSN = contentSN;
        this.attachIndex = attachIndex;
        this.width = width;
        this.height = height;
        this.requestType = requestType;
    }

    public int getMailSN() {
        return mailSN;
    }

    public int getContentSN() {
        return contentSN;
    }

    public int getAttachIndex() {
        return attachIndex;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRequestType() {
        return requestType;
    }

    @Override
    public boolean equals(Object o) {
        // Equality requires all six fields to match. A different width or height makes a different
        // key, so each size is cached separately.
        ThumbnailCacheKey t = (ThumbnailCacheKey)o;
        if(t.getMailSN() == mailSN && t.getContentSN() == contentSN && t.attachIndex == attachIndex
                && t.getWidth() == width && t.getHeight() == height && t.getRequestType() == requestType) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {

        // The hash comes from the fields' decimal digits concatenated with no separator. Keys
        // (12,3,…) and (1,23,…) share a hash, but equals still tells them apart.
        return ("" + mailSN + contentSN + attachIndex + width + height + requestType).hashCode();
    }

    @Override
    public String toString() {

        // Reflection lists every field by name, which is handy in log output.
        return ToStringBuilder.reflectionToString(this);
    }
}
