/*
 * Resolves a LocalAttachFileModel into local files in doTaskInBackground. It returns a ready File
 * list as given, or else converts the Intent's data Uri, or each listed Uri, through
 * AttachmentUtils.toFile.
 */
package com.nhn.pwe.android.mail.core.write.service;

import android.net.Uri;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.write.model.LocalAttachFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileAttachTask extends MailTask<Void, Void, List<File>> {

    private LocalAttachFileModel localAttachFileModel;

    public LocalFileAttachTask(LocalAttachFileModel model) {
        this.localAttachFileModel = model;
    }

    @Override
    protected List<File> doTaskInBackground(Void... params) throws MailException {
        if (this.localAttachFileModel.getFiles() != null) {
            return this.localAttachFileModel.getFiles();
        }

        List<File> files = new ArrayList<File>();
        // The Intent's Uri takes precedence; the Uri list is read only when the Intent or its data
        // is null.
        if (this.localAttachFileModel.getIntent() != null && this.localAttachFileModel.getIntent().getData() != null) {
            File file = AttachmentUtils.toFile(ContextProvider.getApplication(), this.localAttachFileModel.getIntent().getData(), true);
            if (file != null && file.exists()) {
                files.add(file);
            } else {
                // The task is marked failed, but the empty list is still returned.
                setTaskFailed(MailResultCode.RESULT_FAILE_FILE_NOT_EXIST);
            }
        } else if (this.localAttachFileModel.getUriList() != null && this.localAttachFileModel.getUriList().size() != 0) {
            for (Uri uri : this.localAttachFileModel.getUriList()) {
                File file = AttachmentUtils.toFile(ContextProvider.getApplication(), uri, true);
                // Uris that do not resolve to an existing file are dropped without marking
                // failure, so this path can return an empty list as a success.
                if (file != null && file.exists()) {
                    files.add(file);
                }
            }
        } else {
            setTaskFailed(MailResultCode.RESULT_FAILE_FILE_NOT_EXIST);
        }
        return files;
    }

}
