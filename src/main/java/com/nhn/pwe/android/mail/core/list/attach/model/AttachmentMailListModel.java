/*
 * Result subclass for an attachment-list response. Gson fills the mail list, and getAttachInfoList
 * flattens the attachments of every mail into one list.
 */
package com.nhn.pwe.android.mail.core.list.attach.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttachmentMailListModel extends Result {

    @SerializedName("attachMailList")
    private List<AttachmentMailData> attachMailList;

    /**
     * Swaps a missing list for an immutable empty one so callers can iterate without a null check.
     * A non-null list is returned as the stored instance.
     */
    public List<AttachmentMailData> getAttachMailList() {
        if (attachMailList == null) {
            return Collections.emptyList();
        }
        return attachMailList;
    }

    /**
     * Appends each mail's attachments in mail order. Two mails with 2 and 3 attachments give 5
     * entries.
     */
    public List<AttachInfo> getAttachInfoList(int channelType) {
        List<AttachInfo> attachInfos = new ArrayList<>();
        if (Utils.isEmpty(attachMailList)) {
            return Collections.emptyList();
        }
        for(AttachmentMailData each : attachMailList) {
            attachInfos.addAll(each.getAttachInfoList(channelType));
        }
        return attachInfos;
    }

}
