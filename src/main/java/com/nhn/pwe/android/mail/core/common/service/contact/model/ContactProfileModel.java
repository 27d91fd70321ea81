package com.nhn.pwe.android.mail.core.common.service.contact.model;

/**
 * The signed-in user's own profile as the contact server (or, failing it, the stored account)
 * gives it: the thumbnail URL, the photo content key and the domain id.
 */
public class ContactProfileModel {

    private String thumbUrl;

    private String photoContent;

    private int domainId;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPhotoContent() {
        return photoContent;
    }

    public void setPhotoContent(String photoContent) {
        this.photoContent = photoContent;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }
}
