package com.nhn.pwe.android.mail.core.common.service.contact.model;

import android.graphics.Bitmap;

/**
 * What loading the user's profile thumbnail gives back: the image (null when none could be had),
 * the domain id (-1 when the server could not be asked) and the thumbnail URL.
 */
public class ContactProfileResult {

    private final Bitmap bitmap;

    private final int domainId;

    private final String thumbUrl;

    public ContactProfileResult(Bitmap bitmap, int domainId, String thumbUrl) {
        this.bitmap = bitmap;
        this.domainId = domainId;
        this.thumbUrl = thumbUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDomainId() {
        return domainId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
