package com.nhn.pwe.android.mail.core.list.receipt.group.store;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;

import java.util.List;

/**
 * Answer of /json/list/receiptReceiversList, filled by Gson: the recipients of one sent mail and
 * the read state of each. The local mail's basic data is attached by the loading task.
 */
public class ReadStatusDetailModel extends Result {

    @SerializedName("MailSN")
    private int mailSN;

    @SerializedName("MailCount")
    private int mailCount;

    /**
     * Null when the server sends no list.
     */
    @SerializedName("RcptList")
    private List<ReadStatusDetailData> recipientList;

    private transient MailBasicData mailBasicData;

    public int getMailSN() {
        return mailSN;
    }

    public int getMailCount() {
        return mailCount;
    }

    public List<ReadStatusDetailData> getRecipientList() {
        return recipientList;
    }

    public MailBasicData getMailBasicData() {
        return mailBasicData;
    }

    public void setMailBasicData(MailBasicData mailBasicData) {
        this.mailBasicData = mailBasicData;
    }
}
