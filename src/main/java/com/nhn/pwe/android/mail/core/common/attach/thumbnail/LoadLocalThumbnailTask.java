/*
 * Background task that reads a thumbnail previously stored by AttachmentLocalStore. It is keyed by
 * request type, mail serial and content serial. It returns the store's result unchanged, so a
 * missing entry is whatever the store reports.
 */
package com.nhn.pwe.android.mail.core.common.attach.thumbnail;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.list.attach.model.AttachmentInfomationData;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;

public class LoadLocalThumbnailTask extends MailTask<Void, Void, AttachmentInfomationData> {


    private final AttachmentLocalStore attachmentLocalStore;
    private final int requestType;
    private final int mailSN;
    private final int contentSN;

    public LoadLocalThumbnailTask(AttachmentLocalStore attachmentLocalStore, int requestType, int mailSN, int contentSN) {
        this.attachmentLocalStore = attachmentLocalStore;
        this.requestType = requestType;
        this.mailSN = mailSN;
        this.contentSN = contentSN;
    }

    @Override
    protected AttachmentInfomationData doTaskInBackground(Void... voids) throws MailException {

        // There is no network fallback here. A miss is left for the caller to handle, for example
        // by running LoadRemoteThumbnailTask.
        return attachmentLocalStore.getAttachmentBitmap(requestType, mailSN, contentSN);
    }
}
