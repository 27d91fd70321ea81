/*
 * Loads a mail's stored body and its attachment list from local storage, starting either from a
 * MailBasicData the caller already holds or from a mail SN alone. When only the SN is given, or
 * the given data is not fully synced, the basic data is reloaded from the local store first.
 * Unsynced data, an app type reporting isWorks, or a missing body set RESULT_FAIL_UNSYNCED, but
 * any loaded body is still returned. That lets MailReadService show the local content and then
 * start a sync.
 */
package com.nhn.pwe.android.mail.core.read.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.read.store.MailReadLocalStore;

public class LoadLocalMailBodyTask extends MailTask<Void, Void, MailExtensionData> {

    private MailReadLocalStore readLocalStore;
    private MailBasicData mailData;
    private int mailSN;
    private boolean byMailSN;

    /**
     * mailData must not be null here, because its SN is read at once; mailSN then always matches
     * mailData's SN.
     */
    public LoadLocalMailBodyTask(MailBasicData mailData, MailReadLocalStore readLocalStore) {
        this.byMailSN = false;
        this.mailSN = mailData.getMailSN();
        this.mailData = mailData;
        this.readLocalStore = readLocalStore;
    }

    public LoadLocalMailBodyTask(int mailSN, MailReadLocalStore readLocalStore) {
        this.byMailSN = true;
        this.mailSN = mailSN;
        this.mailData = null;
        this.readLocalStore = readLocalStore;
    }

    @Override
    protected MailExtensionData doTaskInBackground(final Void... params) throws MailException {
        // && binds tighter than ||, so this reloads when built by SN, or when the given data
        // exists but is not fully synced; fully synced data given by the caller is used as it is.
        if (byMailSN || mailData != null && !mailData.isFullSynced()) {
            // A null return means there is no local row for the SN, so the task ends as unsynced
            // with a null result.
            mailData = readLocalStore.loadBasicData(mailSN);
            if (mailData == null) {
                setTaskFailed(MailResultCode.RESULT_FAIL_UNSYNCED);
                return null;
            }
            /// 폴더 3의 음수 메일 SN인 경우 원본 메일 SN 정보를 지운다
            if (mailData.getFolderSN() == FolderUtils.FOLDER_DRAFT && mailData.getMailSN() < 0) {
                readLocalStore.removeOriginalMailSN(mailData.getMailSN());
                mailData.setOriginMailSN(0);
            }
        }

        if (mailData == null) {
            return null;
        }

        // Only the code is set here and loading goes on, so the caller can receive both the data
        // and RESULT_FAIL_UNSYNCED and decide to sync.
        if (!mailData.isFullSynced() || ContextProvider.getConfiguration().getAppType().isWorks()) {
            setTaskFailed(MailResultCode.RESULT_FAIL_UNSYNCED);
        }
        MailExtensionData data = MailLocalStoreProvider.getMailReadLocalStore().loadExtensionData(mailData.getMailSN());
        if (data != null) {
            // Attachments are looked up separately by mailSN and set on the body data; when there
            // is no body, nothing is attached and the unsynced code is set.
            data.setAttachmentModelList(MailLocalStoreProvider.getMailAttachmentLocalStore().getAttachInfoList(mailSN, false));
        } else {
            setTaskFailed(MailResultCode.RESULT_FAIL_UNSYNCED);
        }
        return data;
    }
}
