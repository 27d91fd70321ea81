/*
 * MailTask that reads the stored attachment list for one mail in the background. AttachmentService
 * runs it and routes its result code to the callback.
 */
package com.nhn.pwe.android.mail.core.list.attach.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;

import java.util.List;

public class LoadLocalAttachmentTask extends MailTask<Void, Void, List<AttachmentModel>> {
    private AttachmentLocalStore attachmentLocalStore;
    private int mailSN;

    public LoadLocalAttachmentTask(int mailSN, AttachmentLocalStore attachmentLocalStore) {
        this.mailSN = mailSN;
        this.attachmentLocalStore = attachmentLocalStore;
    }

    @Override
    protected List<AttachmentModel> doTaskInBackground(Void... voids) throws MailException {
        return attachmentLocalStore.getAttachInfoList(mailSN, false);
    }
}
