/*
 * Loads the extended body data of one mail, from the local database when it is already fully
 * synced and otherwise from the server. A server read marks the mail as fully synced and fills the
 * simple attachment JSON when none was supplied. It then writes body and attachments into the
 * local stores and reads the extension data back from the database, so the returned object matches
 * what was stored. The local shortcut and the folder check need the MailBasicData constructor;
 * with the mail-number constructor mailData stays null and the server is always queried.
 */
package com.nhn.pwe.android.mail.core.read.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.exception.ServerException;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.read.model.ReadMailModel;
import com.nhn.pwe.android.mail.core.read.store.MailReadLocalStore;
import com.nhn.pwe.android.mail.core.read.store.MailReadRemoteStore;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SyncMailBodyTask extends MailTask<Void, Void, MailExtensionData> {

    private MailReadLocalStore readLocalStore;
    private MailReadRemoteStore readRemoteStore;
    private int mailSN;
    private String simpleAttachInfo;
    private MailBasicData mailData;


    /**
     * Leaves mailData null, so doTaskInBackground always reads from the server.
     */
    public SyncMailBodyTask(int mailSN, String simpleAttachInfo, MailReadLocalStore readLocalStore, MailReadRemoteStore readRemoteStore) {
        this.mailSN = mailSN;
        this.simpleAttachInfo = simpleAttachInfo;
        this.mailData = null;
        this.readLocalStore = readLocalStore;
        this.readRemoteStore = readRemoteStore;
    }

    /**
     * mailData must not be null, since its mailSN is read at once.
     */
    public SyncMailBodyTask(MailBasicData mailData, String simpleAttachInfo, MailReadLocalStore readLocalStore, MailReadRemoteStore readRemoteStore) {
        this.simpleAttachInfo = simpleAttachInfo;
        this.mailSN = mailData.getMailSN();
        this.mailData = mailData;
        this.readLocalStore = readLocalStore;
        this.readRemoteStore = readRemoteStore;
    }

    @Override
    protected MailExtensionData doTaskInBackground(Void... params) throws MailException {
        // The cached copy is used only outside the works app type and only for a mail already
        // flagged as fully synced; a works build, for example, always rereads from the server.
        if (!ContextProvider.getConfiguration().getAppType().isWorks() && mailData != null && mailData.isFullSynced()) {
            return readLocalStore.loadExtensionData(mailData.getMailSN());
        } else {
            ReadMailModel readResultModel;
            // folder 5 is read with the extended overload
            if (mailData != null && mailData.getFolderSN() == FolderUtils.FOLDER_SPAM) {
                readResultModel = readRemoteStore.read(mailSN, "", false, false, false, 1, 1, 0, "");
            } else {
                readResultModel = readRemoteStore.read(mailSN, "", false, false, 1, 1, 0, "");
            }
            // A missing mail info aborts with ServerException before anything is written locally.
            if (readResultModel.getMailInfo() == null) {
                throw new ServerException("mail data list = null");
            }
            readResultModel.getMailInfo().setFullSynced(1);
            // Each attachment becomes an object with six keys, and one that fails to serialize is
            // skipped. An empty attachment list leaves simpleAttachInfo as it was passed in.
            if (StringUtils.isEmpty(simpleAttachInfo)) {
                JSONArray attachJsonArray = new JSONArray();
                for (AttachInfo attachInfo : readResultModel.getAttachInfoList()) {
                    JSONObject info = new JSONObject();
                    try {
                        info.put("contentType", attachInfo.getContentType());
                        info.put("filename", attachInfo.getFilename());
                        info.put("contentOffset", attachInfo.getContentOffset());
                        info.put("contentSN", attachInfo.getContentSN());
                        info.put("contentSize", attachInfo.getContentSize());
                        info.put("decodedSize", attachInfo.getDecodedContentSize());
                        attachJsonArray.put(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    simpleAttachInfo = attachJsonArray.toString();
                }
            }
            readResultModel.getMailInfo().setSimpleAttachInfo(simpleAttachInfo);
            MailLocalStoreProvider.getMailListLocalStore().insertOrUpdateMailBody(readResultModel.getMailInfo(), readResultModel.isHideImage());
            MailLocalStoreProvider.getMailAttachmentLocalStore().insertOrUpdateAttachments(readResultModel.getAttachInfoList());
            // Reads back through MailLocalStoreProvider rather than the readLocalStore field; null
            // is returned when no row with this mailSN exists, and then no attachment list is set.
            MailExtensionData extensionData = MailLocalStoreProvider.getMailReadLocalStore().loadExtensionData(mailSN);
            if (extensionData != null) {
                extensionData.setAttachmentModelList(MailLocalStoreProvider.getMailAttachmentLocalStore().getAttachInfoList(mailSN, false));
            }
            return extensionData;
        }
    }
}
