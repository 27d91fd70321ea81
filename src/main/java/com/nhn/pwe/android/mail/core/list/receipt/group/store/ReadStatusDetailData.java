/*
 * Holds one recipient's delivery and read state for a mail, filled by Gson from the JSON keys
 * named on each field. The derived ReadStatusCode is cached in statusCode and computed lazily from
 * the status string plus the reserved and delay-delivery flags, and setData and setReadStatusCode
 * keep the string and the cache in step. isCancelAvailable combines that code with the server's
 * Y/N flag, and the adapter uses it to decide whether a per-recipient cancel button is shown.
 */
package com.nhn.pwe.android.mail.core.list.receipt.group.store;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.list.receipt.item.front.ReadStatusCode;

import org.apache.commons.lang3.StringUtils;

public class ReadStatusDetailData {
    @SerializedName("dsn")
    private int dsn;
    @SerializedName("mdn")
    private int mdn;
    @SerializedName("rcptAddress")
    private String recipientAddress;
    @SerializedName("rcptName")
    private String recipientName;
    @SerializedName("readStatus")
    private String status;
    @SerializedName("isReserved")
    private boolean isReserved;
    @SerializedName("isDelayDelivery")
    private boolean isDelayDelivery;
    @SerializedName("messageID")
    private String messageID;
    @SerializedName("readTime")
    private long readTime;
    @SerializedName("availableCancel")
    private String availableCancel; // 발송 취소 가능여부 (Y or N)
    @SerializedName("dsnTime")
    private long dsnTime;

    /**
     * Compared case-sensitively, so "y" counts as not cancellable.
     */
    public static final String CANCEL_AVAILABLE = "Y";

    /**
     * Apart from the lazy fill in getReadStatusCode, only setData and setReadStatusCode write this
     * cache, so the other setters leave the cached code as it was.
     */
    private ReadStatusCode statusCode;

    /**
     * 단일 수신자 발송 취소 등 상태 변경이 발생했을 때 UI 갱신을 위해 Local ReadStatusDetailData를 업데이트하기 위해 사용.
     *
     */
    public void setData(ReadStatusDetailData data) {
        // Copies every server field from the refreshed item, then recomputes statusCode from the
        // copied values so the cache does not keep the state from before the update.
        this.recipientAddress = data.recipientAddress;
        this.recipientName = data.recipientName;
        this.messageID = data.messageID;
        this.availableCancel = data.availableCancel;
        this.status = data.status;
        this.readTime = data.readTime;
        this.dsn = data.dsn;
        this.dsnTime = data.dsnTime;
        this.isDelayDelivery = data.isDelayDelivery;
        this.isReserved = data.isReserved;
        this.mdn = data.mdn;

        this.statusCode = ReadStatusCode.ofValue(this.status, this.isReserved, this.isDelayDelivery);
    }

    public String getNameOrAddress() {
        // A null or empty name falls back to the address; the raw stored name is returned, not the
        // HTML-stripped form that getRecipientName gives.
        if (StringUtils.isEmpty(recipientName)) {
            return recipientAddress;
        }

        return recipientName;
    }

    public ReadStatusCode getReadStatusCode() {
        if(statusCode == null) {
            statusCode = ReadStatusCode.ofValue(status, isReserved, isDelayDelivery);
        }

        return statusCode;
    }

    public void setReadStatusCode(ReadStatusCode readStatusCode) {
        // Both are written so getReadStatusCode returns this code and status holds its matching
        // string, e.g. CANCEL_SEND sets status to "CANCEL_SEND".
        this.status = readStatusCode.getValue();
        this.statusCode = readStatusCode;
    }

    public boolean isCancelAvailable() {
        ReadStatusCode readStatusCode = getReadStatusCode();

        // Cancelled, cancel-failed, reserved and waiting states are never cancellable, whatever
        // the server flag says; any other code, e.g. NOT_READ, is cancellable only when
        // availableCancel is exactly "Y".
        switch (readStatusCode) {
            case CANCEL_SEND:
            case CANCEL_SEND_FAIL:
            case BEFORE_SEND_RESERVED:
            case BEFORE_SEND_WAITING:
                return false;
            default:
                return StringUtils.equals(availableCancel, CANCEL_AVAILABLE);
        }
    }

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }

	public String getRecipientName() {
        // HTML special characters are stripped on every read, so callers get the cleaned form even
        // if the setter was given raw text.
        return TextUtils.stripHtmlSpecialChrs(this.recipientName);

    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getAvailableCancel() {
        return availableCancel;
    }

    public void setAvailableCancel(String availableCancel) {
        this.availableCancel = availableCancel;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public int getDsn() {
        return dsn;
    }

    public void setDsn(int dsn) {
        this.dsn = dsn;
    }

    public long getDsnTime() {
        return dsnTime;
    }

    public void setDsnTime(long dsnTime) {
        this.dsnTime = dsnTime;
    }

    public boolean isDelayDelivery() {
        return isDelayDelivery;
    }

    public void setDelayDelivery(boolean isDelayDelivery) {
        this.isDelayDelivery = isDelayDelivery;
    }

    public boolean isReserved() {
        return isReserved;
    }

    public void setReserved(boolean reserved) {
        isReserved = reserved;
    }

    public int getMdn() {
        return mdn;
    }

    public void setMdn(int mdn) {
        this.mdn = mdn;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
