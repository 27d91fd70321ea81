/*
 * Lets a caller override only the write-service events it needs; every method has an empty default
 * body.
 */
package com.nhn.pwe.android.mail.core.write.service;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import mail.write.SendBlock;

import java.io.File;
import java.util.List;

public abstract class MailWriteServiceCallback {
    /**
     * Called by MailWriteService.sendMail after the input check and before the local save starts.
     */
    public void onRequestSendStarted() {
    }

    public void onLocalFileAttachSuccess(List<File> sendFileList) {
    }

    public void onLocalFileAttachFailed() {
    }

    public void onMailSendRequested(String subject) {
    }

    /**
     * MailWriteService always passes null for sendBlock.
     */
    public void onMailSendRequestFailed(MailResultCode resultCode, SendBlock sendBlock) {
    }

    public void onSaveAsDraftRequested() {
    }

    public void onSaveAsDraftRequestFailed(MailResultCode resultCode, SendBlock sendBlock) {
    }

    public void onMailExtensionDataLoaded(MailExtensionData mailExtensionData) {
    }

    public void onMailExtensionDataLoadedingFailed(MailResultCode resultCode, MailExtensionData mailExtensionData) {
    }

    public void onSearchContact(Object parameterObject, String receiver, List<Address> contactList) {
    }

    public void onSearchContactFail(MailResultCode resultCode) {
    }
}
