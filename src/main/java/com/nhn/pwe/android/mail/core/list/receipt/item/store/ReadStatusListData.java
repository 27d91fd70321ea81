package com.nhn.pwe.android.mail.core.list.receipt.item.store;

import com.google.gson.annotations.SerializedName;

/**
 * One sent mail's read-status summary in /json/list/readReceipt, filled by Gson: how many
 * recipients it has, how many have read it, and the overall status.
 */
public class ReadStatusListData {

    @SerializedName("mailSN")
    private int mailSN;

    @SerializedName("receiverCount")
    private int receiverCount;

    @SerializedName("readCount")
    private int readCount;

    @SerializedName("totalStatus")
    private String totalStatus;

    public int getMailSN() {
        return mailSN;
    }

    public int getReceiverCount() {
        return receiverCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getTotalStatus() {
        return totalStatus;
    }
}
