/*
 * Starts mail sending and draft saving by first writing the mail to local storage in the
 * background, then handing its mail serial number to MailSendService. Before saving, the mail's
 * basic data is changed in place: sending moves it to the sent folder, and drafting moves it to
 * the draft folder and removes its attachments. Callers get results through
 * MailWriteServiceCallback. A separate background task handles copying local files for attachment.
 */
package com.nhn.pwe.android.mail.core.write.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.service.send.MailSendService;
import com.nhn.pwe.android.mail.core.common.service.send.SendingOperationType;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.write.model.LocalAttachFileModel;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 편지 작성하기 (Write) service.
 */
public class MailWriteService {

    private final MailListLocalStore mailListLocalStore;
    private final AttachmentLocalStore attachmentLocalStore;

    public MailWriteService(MailListLocalStore mailListLocalStore, AttachmentLocalStore attachmentLocalStore) {
        this.mailListLocalStore = mailListLocalStore;
        this.attachmentLocalStore = attachmentLocalStore;
    }

    /**
     * A null mail returns RESULT_FAIL_INVALID_PARAMETER at once, without a started callback.
     * Otherwise onRequestSendStarted runs before the save task begins.
     */
    public void sendMail(final MailExtensionData mailExtensionData, final MailWriteServiceCallback callback) {
        if (mailExtensionData == null) {
            callback.onMailSendRequestFailed(MailResultCode.RESULT_FAIL_INVALID_PARAMETER, null);
            return;
        }

        // This must run before the save, because the save task stores the folder, operation type
        // and dates it sets.
        setSendingInfo(mailExtensionData);
        callback.onRequestSendStarted();
        new SaveMailTask(mailListLocalStore, attachmentLocalStore, mailExtensionData)
            .setOnTaskResultListener(new MailTask.OnTaskResultListener<Integer>() {
                @Override
                public void onTaskResult(int taskId, MailResultCode resultCode, Integer mailSN) {
                    if (!resultCode.isSuccess()) {
                        callback.onMailSendRequestFailed(resultCode, null);
                        return;
                    }

                    // A mail-list refresh event is posted on the UI thread once the local save
                    // succeeds, before the send request is made.
                    UIEventDispatcher.getInstance().postOnUiThread(
                        new MailListEvent.RefreshIfMatchedEvent(3, false));

                    // mailSN is the serial number returned by SaveMailTask, which may be a newly
                    // obtained temporary one.
                    MailSendService.sendMail(ContextProvider.getApplication(), mailSN, true);

                    callback.onMailSendRequested(mailExtensionData.getBasicData().getSubject());
                }
            })
            .executeTask();
    }

    /**
     * Unlike sendMail, no started callback is fired before the save.
     */
    public void saveAsDraft(final MailExtensionData mailExtensionData, final MailWriteServiceCallback callback) {
        if (mailExtensionData == null) {
            callback.onSaveAsDraftRequestFailed(MailResultCode.RESULT_FAIL_INVALID_PARAMETER, null);
            return;
        }
        // This empties the attachment list and the content serial list before the save, so the
        // stored draft row holds neither.
        setSaveAsDraftInfo(mailExtensionData); // SetDateToCurrentTime

        new SaveMailTask(mailListLocalStore, attachmentLocalStore, mailExtensionData)
            .setOnTaskResultListener(new MailTask.OnTaskResultListener<Integer>() {
                @Override
                public void onTaskResult(int taskId, MailResultCode resultCode, Integer mailSN) {
                    if (resultCode.isFailed()) {
                        callback.onSaveAsDraftRequestFailed(resultCode, null);
                        return;
                    }

                    MailSendService.saveAsDraft(ContextProvider.getApplication(), mailSN, true);

                    callback.onSaveAsDraftRequested();
                }
            })
            .executeTask();
    }

    /**
     * A null model fails. Lists that are non-null but empty also fail, while null lists pass these
     * checks and are left to LocalFileAttachTask.
     */
    public void saveAndAttachFiles(LocalAttachFileModel fileModel, final MailWriteServiceCallback callback) {
        if (fileModel == null) {
            callback.onLocalFileAttachFailed();
            return;
        }
        if ((fileModel.getUriList() != null) && (fileModel.getUriList().size() == 0)) {
            callback.onLocalFileAttachFailed();
            return;
        }
        if ((fileModel.getFiles() != null) && (fileModel.getFiles().size() == 0)) {
            callback.onLocalFileAttachFailed();
            return;
        }
        LocalFileAttachTask task = new LocalFileAttachTask(fileModel);
        task.setOnTaskResultListener(new MailTask.OnTaskResultListener<List<File>>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode resultCode, List<File> files) {
                // An empty but non-null result list counts as a failure, like a failed result
                // code.
                if ((resultCode.isFailed())
                    || ((files != null) && (files.size() == 0))) {
                    callback.onLocalFileAttachFailed();
                } else {
                    callback.onLocalFileAttachSuccess(files);
                }
            }
        });
        task.executeTask();
    }

    /**
     * {@link MailExtensionData} 의 BasicData 설정 (보내기용)
     */
    private void setSendingInfo(MailExtensionData mailExtensionData) {
        // A mail opened from the draft folder is marked as sent from a draft. Either way it is
        // moved to the sent folder.
        SendingOperationType type =
            (FolderUtils.isDraftFolder(mailExtensionData.getBasicData().getFolderSN())) ? SendingOperationType.TYPE_SEND_FROM_DRAFT
                : SendingOperationType.TYPE_SEND;
        mailExtensionData.getBasicData().setSendingOperationType(type);
        mailExtensionData.getBasicData().setFolderSN(FolderUtils.FOLDER_SENT);

        setDateToCurrent(mailExtensionData);
        // The attach count is taken from the current attachment list, which must not be null.
        mailExtensionData.getBasicData().setAttachCount(mailExtensionData.getAttachmentModelList().size());
    }

    /**
     * {@link MailExtensionData} 의 BasicData 설정 (임시보관용)
     */
    private void setSaveAsDraftInfo(MailExtensionData mailExtensionData) {
        SendingOperationType type =
            (FolderUtils.isDraftFolder(mailExtensionData.getBasicData().getFolderSN())) ? SendingOperationType.TYPE_EDIT_DRAFT
                : SendingOperationType.TYPE_SAVE_AS_DRAFT;
        mailExtensionData.getBasicData().setSendingOperationType(type);
        mailExtensionData.getBasicData().setFolderSN(FolderUtils.FOLDER_DRAFT);

        // Editing an existing draft keeps its stored dates; only a new draft is stamped with the
        // current time.
        if (type != SendingOperationType.TYPE_EDIT_DRAFT) {
            setDateToCurrent(mailExtensionData);
        }
        mailExtensionData.setAttachmentModelList(Collections.emptyList());
        mailExtensionData.getBasicData().setAttachCount(0);
        mailExtensionData.getBasicData().setContentSNList("");
    }

    private void setDateToCurrent(MailExtensionData mailExtensionData) {
        // Milliseconds are cut down to whole seconds, so 12,345 ms becomes 12. The same value is
        // used for the sent, received and first-located times.
        long currentTimeStamp = new Date().getTime() / 1000;
        mailExtensionData.getBasicData().setSentDateTime(currentTimeStamp);
        mailExtensionData.getBasicData().setReceivedDateTime(currentTimeStamp);
        mailExtensionData.getBasicData().setFirstLocatedTime(currentTimeStamp);
    }
}
