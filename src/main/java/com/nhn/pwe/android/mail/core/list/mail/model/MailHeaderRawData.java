/*
 * Adds a mail's preview and HTML body, taken from the JSON keys preview and body, to the parent's
 * insert and update ContentValues.
 */
package com.nhn.pwe.android.mail.core.list.mail.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public class MailHeaderRawData extends MailRawData {
    @SerializedName("preview")
    private String preview = StringUtils.EMPTY;
    @SerializedName("body")
    private String htmlBody = StringUtils.EMPTY;

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getBody() {
        return htmlBody;
    }

    public void setBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    @Override
    public ContentValues getContentValuesForInsert() {
        // An insert writes both preview and htmlbody.
        ContentValues cv = super.getContentValuesForInsert();
        cv.put("preview", preview);
        cv.put("htmlbody", htmlBody);

        return cv;
    }

    @Override
    public ContentValues getContentValuesForUpdate(boolean needToChangeAttach, boolean needToChangeImportant, boolean needToChangeMark) {
        // An update writes only preview and never htmlbody, so a body that is already stored is
        // not replaced by the header's value.
        ContentValues cv = super.getContentValuesForUpdate(needToChangeAttach, needToChangeImportant, needToChangeMark);
        cv.put("preview", preview);

        return cv;
    }
}
