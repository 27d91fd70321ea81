package com.nhn.pwe.android.mail.core.write.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Result;

import mail.write.SendBlock;

/**
 * Answer of the write-info request that opens every send or save: the write body (attachId,
 * attachments already on the server, big-file host, security period), a send block when the user
 * may not send, and whether the app already sent this mail (a resend of a mail that went out).
 */
public class MailWriteInfoModel extends Result {

    @SerializedName("writeBody")
    private MailWriteBodyData mailWriteBodyData;

    @SerializedName("sendBlock")
    private SendBlock sendBlock;

    @SerializedName("appSent")
    private boolean appSent;

    public MailWriteBodyData getMailWriteBodyData() {
        return mailWriteBodyData;
    }

    public SendBlock getSendBlock() {
        return sendBlock;
    }

    public boolean isAppSent() {
        return appSent;
    }
}
