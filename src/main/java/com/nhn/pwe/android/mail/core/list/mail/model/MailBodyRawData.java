/*
 * Carries a mail's preview, HTML body and message id, read from the JSON keys preview, body and
 * messageId, and turns them into ContentValues for inserting or updating a stored mail row on top
 * of the parent's values. The overloads that take hideRemoteImage and readReceiptTo first call the
 * plain overloads, then add hideImage and replyTo, so the parent and body columns are filled
 * before those two.
 */
package com.nhn.pwe.android.mail.core.list.mail.model;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;

import org.apache.commons.lang3.StringUtils;

public class MailBodyRawData extends MailRawData {

    /**
     * Starts as an empty string so that an object built directly writes "" rather than null to its
     * column.
     */
    @SerializedName("preview")
    private String preview = StringUtils.EMPTY;
    /**
     * The JSON key "body" fills htmlBody, which is written under the column name "htmlbody".
     */
    @SerializedName("body")
    private String htmlBody = StringUtils.EMPTY;
    @SerializedName("messageId")
    private String messageId = StringUtils.EMPTY;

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

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * hideImage is stored as 1 or 0, and readReceiptTo is put as given, so a null argument stores
     * a null replyTo.
     */
    public ContentValues getContentValuesForInsert(boolean hideRemoteImage, String readReceiptTo) {
        ContentValues cv = getContentValuesForInsert();
        cv.put("hideImage", hideRemoteImage ? 1 : 0);
        cv.put("replyTo", readReceiptTo);
        return cv;
    }

    @Override
    public ContentValues getContentValuesForInsert() {
        ContentValues cv = super.getContentValuesForInsert();
        cv.put("preview", preview);
        cv.put("htmlbody", htmlBody);
        cv.put("messageId", messageId);

        return cv;
    }

    /**
     * Unlike the insert overload, an update writes replyTo only when readReceiptTo is non-empty,
     * so null or "" keeps the stored value; hideImage is always overwritten.
     */
    public ContentValues getContentValuesForUpdate(boolean needToChangeAttach,
            boolean needToChangeImportant, boolean needToChangeMark,
            boolean hideRemoteImage, String readReceiptTo) {
        ContentValues cv = getContentValuesForUpdate(needToChangeAttach, needToChangeImportant, needToChangeMark);

        cv.put("hideImage", hideRemoteImage ? 1 : 0);

        if (StringUtils.isNotEmpty(readReceiptTo)) {
            cv.put("replyTo", readReceiptTo);
        }

        return cv;
    }

    @Override
    public ContentValues getContentValuesForUpdate(boolean needToChangeAttach,
            boolean needToChangeImportant, boolean needToChangeMark) {
        Gson gson = ServiceToolsProvider.getGson();

        // The parent's status, fromVip and firstLocatedTime entries are dropped, so an update from
        // body data leaves those columns of the existing row unchanged.
        ContentValues cv = super.getContentValuesForUpdate(needToChangeAttach, needToChangeImportant, needToChangeMark);
        if (cv.containsKey("status")) {
            cv.remove("status");
        }

        if (cv.containsKey("fromVip")) {
            cv.remove("fromVip");
        }

        if (cv.containsKey("firstLocatedTime")) {
            cv.remove("firstLocatedTime");
        }

        cv.put("htmlbody", htmlBody);
        // A null recipient list adds no key, so the stored JSON list is kept rather than cleared.
        if (getToList() != null) {
            cv.put("toList", gson.toJson(getToList()));
        }
        if (getCcList() != null) {
            cv.put("ccList", gson.toJson(getCcList()));
        }
        if (getBccList() != null) {
            cv.put("bccList", gson.toJson(getBccList()));
        }
        cv.put("messageId", messageId);

        cv.put("fullySynced", getFullSynced());
        return cv;
    }
}
