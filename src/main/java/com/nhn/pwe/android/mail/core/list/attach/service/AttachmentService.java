/*
 * Loads a mail's stored attachment metadata from the local store on a MailTask. It reports the
 * outcome through an AttachmentServiceCallback.
 */
package com.nhn.pwe.android.mail.core.list.attach.service;

import com.nhn.pwe.android.mail.core.common.base.MailBaseService;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

import java.util.List;

public class AttachmentService extends MailBaseService {
    private AttachmentLocalStore mailAttachmentLocalStore;

    public AttachmentService() {
        // Gets the store once, so every load from this service uses the same AttachmentLocalStore.
        this.mailAttachmentLocalStore = MailLocalStoreProvider.getMailAttachmentLocalStore();
    }

    /**
     * Runs LoadLocalAttachmentTask and passes the result code on. Success calls
     * onLocalAttachmentLoaded with the models; any other code calls onLocalAttachmentLoadFailed.
     * Both calls carry mailSN so the receiver can tell which mail's request finished.
     */
    public void loadLocalMailAttachment(final int mailSN, final AttachmentServiceCallback callbackHandler) {
        new LoadLocalAttachmentTask(mailSN, mailAttachmentLocalStore)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<List<AttachmentModel>>() {
                    @Override
                    public void onTaskResult(int requestId, MailResultCode resultCode, List<AttachmentModel> data) {
                        if (resultCode.isSuccess()) {
                            callbackHandler.onLocalAttachmentLoaded(mailSN, data);
                        } else {
                            callbackHandler.onLocalAttachmentLoadFailed(mailSN);
                        }
                    }
                })
                .executeTask();
    }

}
