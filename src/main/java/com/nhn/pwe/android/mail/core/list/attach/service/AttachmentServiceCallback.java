/*
 * Listener for attachment events. Every method has an empty body, so a subclass overrides only the
 * events it cares about and the rest are ignored. AttachmentService.loadLocalMailAttachment calls
 * the local-attachment pair.
 */
package com.nhn.pwe.android.mail.core.list.attach.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.list.attach.model.AttachmentInfomationData;

import java.util.List;

public abstract class AttachmentServiceCallback {
    /**
     * Gets the AttachmentModel list that LoadLocalAttachmentTask read for the given mail serial.
     */
    public void onLocalAttachmentLoaded(int mailSn, List<AttachmentModel> attachmentSizeModelList) {}

    public void onLocalAttachmentLoadFailed(int mailSn) {}

    public void onAttachmentListLoaded(int mailSN, Cursor cursor) {}

    public void onAttachmentListLoadFailed(MailResultCode resultCode, int mailSN) {}

    public void onAttachmentLoaded(AttachmentModel attachmentModel) {}

    public void onAttachmentLoadFailed(MailResultCode resultCode) {}

    public void onNDriveAttachmentThumbnailListLoaded(List<AttachmentModel> models) {}

    public void onNDriveAttachmentThumbnailListLoadFailed(MailResultCode failType) {}

    public void onAttachmentListThumbnailLoaded(List<AttachmentModel> models) {}

    public void onAttachmentListThumbnailFailed(MailResultCode failType) {}

    public void onAttachmentThumbnailLoaded(int mailSN, AttachmentInfomationData attachmentInfomationData) {}

    public void onAttachmentThumbnailLoadFailed(int mailSN, int folderSN) {}

}
