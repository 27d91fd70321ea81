/*
 * Looks up one folder by its SN through the mail folder service on the background thread and
 * returns it.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

/**
 * 폴더를 가져오는 {@link MailTask}<br>
 * 없는 폴더를 가져오려 하면 RESULT_FAIL_FOLDER_NOT_EXISTS를 반환한다.<br>
 */
public class FolderLoadTask extends MailTask<Void, Void, Folder> {

    private final int folderSN;

    /**
     * 생성자
     *
     * @param folderSN 로드할 폴더 SN
     */
    public FolderLoadTask(int folderSN) {

        this.folderSN = folderSN;
    }

    @Override
    protected Folder doTaskInBackground(Void... params) throws MailException {

        Folder folder = MailServiceProvider.getMailFolderService()
                .getFolder(folderSN);
        // A missing folder marks the task failed with RESULT_FAIL_FOLDER_NOT_EXISTS, yet the null
        // is still returned, so a caller receives null together with that failure code.
        if (folder == null) {
            setTaskFailed(MailResultCode.RESULT_FAIL_FOLDER_NOT_EXISTS);
        }

        return folder;
    }

}
