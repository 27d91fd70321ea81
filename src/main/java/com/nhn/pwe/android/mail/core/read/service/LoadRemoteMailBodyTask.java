/*
 * Refreshes a locally stored mail body with the version read from the server, keeping the local
 * extension data as the base. Local data must exist first; otherwise no server request is made and
 * null is returned. The hideImage flag is inverted into viewAll, which is both sent with the
 * server read and used to pick the hide-image status written back.
 */
package com.nhn.pwe.android.mail.core.read.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.HideImageStatus;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.read.model.ReadMailModel;
import com.nhn.pwe.android.mail.core.read.store.MailReadLocalStore;
import com.nhn.pwe.android.mail.core.read.store.MailReadRemoteStore;

public class LoadRemoteMailBodyTask extends MailTask<Void, Void, MailExtensionData> {
    private MailReadLocalStore readLocalStore;
    private MailReadRemoteStore readRemoteStore;
    private int mailSN;
    private String simpleAttachInfo;
    private boolean viewAll;

    public LoadRemoteMailBodyTask(int mailSN, String simpleAttachInfo, MailReadLocalStore readLocalStore, MailReadRemoteStore readRemoteStore, boolean hideImage) {
        this.mailSN = mailSN;
        this.simpleAttachInfo = simpleAttachInfo;
        this.readLocalStore = readLocalStore;
        this.readRemoteStore = readRemoteStore;
        this.viewAll = !hideImage;
    }

    @Override
    protected MailExtensionData doTaskInBackground(final Void... params) throws MailException {
        MailExtensionData data = readLocalStore.loadExtensionData(mailSN);
        if (data == null) {
            /// 로컬 데이터가 없으면 진행하지 않는다.
            return null;
        }
        // Only mailSN and viewAll vary; the other arguments are fixed values. From the reply, only
        // the body and the message ID are taken.
        ReadMailModel resultFromServer = readRemoteStore.read(mailSN, "", false, viewAll, false, 1, 1, 0, "");
        if (data != null) {
            /// 첨부파일 목록을 다시 읽는다.
            data.setAttachmentModelList(MailLocalStoreProvider.getMailAttachmentLocalStore().getAttachInfoList(mailSN, false));
            data.setBody(resultFromServer.getMailInfo().getBody());
            // Example: hideImage false gives viewAll true and FALSE_WAIT; hideImage true gives
            // viewAll false and TRUE.
            data.setHideImage(viewAll ? HideImageStatus.FALSE_WAIT : HideImageStatus.TRUE);
            data.setMessageId(resultFromServer.getMailInfo().getMessageId());
        }
        return data;
    }
}
