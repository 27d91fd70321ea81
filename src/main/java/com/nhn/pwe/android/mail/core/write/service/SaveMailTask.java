/*
 * Saves a written mail into local storage in the background and returns its mail serial number for
 * the send or draft step that follows. The stored basic data decides whether a new row is inserted
 * or an existing one is updated. After a successful save, an original draft is removed when
 * needed.
 */
package com.nhn.pwe.android.mail.core.write.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.SecurityLevel;
import com.nhn.pwe.android.mail.core.common.utils.MailUtils;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;

public class SaveMailTask extends MailTask<Void, Void, Integer> {

    private final MailListLocalStore mailListLocalStore;
    private final AttachmentLocalStore attachmentLocalStore;
    private final MailExtensionData mailExtensionData;

    public SaveMailTask(MailListLocalStore mailListLocalStore, AttachmentLocalStore attachmentLocalStore, MailExtensionData mailExtensionData) {
        this.mailListLocalStore = mailListLocalStore;
        this.attachmentLocalStore = attachmentLocalStore;
        this.mailExtensionData = mailExtensionData;
    }

    @Override
    protected Integer doTaskInBackground(Void... params) throws MailException {

        boolean saveSuccess;
        // A serial of 0 is a new mail, a negative serial updates an existing local row, and a
        // positive serial inserts a copy that points back to that mail.
        if (mailExtensionData.getBasicData().getMailSN() == 0) {
            saveSuccess = handleNewMail(mailExtensionData);
        } else if (mailExtensionData.getBasicData().getMailSN() < 0) {
            saveSuccess = handlePendingMail(mailExtensionData);
        } else {
            saveSuccess = handleNewMailFromOrigin(mailExtensionData);
        }
        // Runs only when the save succeeded.
        if (saveSuccess) {
            mailListLocalStore.deleteOriginalDraftMailIfNeed(mailExtensionData.getBasicData());
        }

        // On failure the task is marked RESULT_FAIL_LOCAL_SAVE and returns 0, so listeners must
        // check the result code before using the value.
        if (!saveSuccess) {
            setTaskFailed(MailResultCode.RESULT_FAIL_LOCAL_SAVE);
            return 0;
        }
        // After an insert, this is the temporary serial set by the handler, not the caller's
        // original value.
        return mailExtensionData.getBasicData().getMailSN();
    }

    private boolean handleNewMail(MailExtensionData mailExtensionData) {
        mailExtensionData.getBasicData().setMailSN(MailUtils.obtainTempMailSN());
        mailExtensionData.getBasicData().setSecurityLevel(SecurityLevel.NORMAL);
        long result = mailListLocalStore.insertMailExtension(mailExtensionData);
        // insertMailExtension returns -1 when the insert fails.
        return result != -1;
    }

    private boolean handlePendingMail(MailExtensionData mailExtensionData) {
        mailExtensionData.getBasicData().setRetry(0);
        int updateCount = mailListLocalStore.updateMailExtension(mailExtensionData);
        // If no row was updated, the save counts as failed.
        return updateCount != 0;
    }

    private boolean handleNewMailFromOrigin(MailExtensionData mailExtensionData) {
        // The positive serial is kept as the origin before a temporary serial replaces it.
        mailExtensionData.getBasicData().setOriginMailSN(mailExtensionData.getBasicData().getMailSN());
        mailExtensionData.getBasicData().setMailSN(MailUtils.obtainTempMailSN());
        mailExtensionData.getBasicData().setRetry(0);
        long result = mailListLocalStore.insertMailExtension(mailExtensionData);
        return result != -1;
    }
}
