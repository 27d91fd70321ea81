package com.nhn.pwe.android.mail.core.write.service;

import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;

import mail.write.SendBlock;

/**
 * What a MailSendTask hands back: the mail it sent or saved and, when the server refused the
 * sender, the send block to show.
 */
public class MailSendResultData {

    private MailExtensionData extensionData;
    private SendBlock sendBlockData;

    public void setExtensionData(MailExtensionData extensionData) {
        this.extensionData = extensionData;
    }

    public SendBlock getSendBlockData() {
        return sendBlockData;
    }

    public void setSendBlockData(SendBlock sendBlockData) {
        this.sendBlockData = sendBlockData;
    }
}
