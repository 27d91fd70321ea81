/*
 * Gson maps one mail entry of an attachment-list response onto this type, with fields bound to
 * JSON keys through @SerializedName. getAttachInfoList turns the raw attachment entries into
 * AttachInfo objects that carry this mail's context. The total attachment count comes from the
 * response itself.
 */
package com.nhn.pwe.android.mail.core.list.attach.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.list.mail.model.AttachRawData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttachmentMailData {
    @SerializedName("mailSN")
    private int mailSN;
    @SerializedName("subject")
    private String subject;
    @SerializedName("from")
    private Address fromAddress;
    @SerializedName("attachList")
    private List<AttachRawData> attachRawDataList;
    @SerializedName("mimeSN")
    private String mimeSN;
    @SerializedName("totalAttachCount")
    private int totalAttachCount;
    public String getSubject() {
        return subject;
    }

    public int getMailSN() {
        return mailSN;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    /**
     * 첨부파일의 전체 개수
     *
     * @return 첨부파일 전체 개수
     */
    public int getTotalAttachCount() {
        return totalAttachCount;
    }

    /**
     * Returns an immutable empty list when the response had no attachList; otherwise returns a new
     * list holding one AttachInfo per raw entry, in response order.
     */
    public List<AttachInfo> getAttachInfoList(int channelType) {
        if (attachRawDataList == null) {
            return Collections.emptyList();
        }
        List<AttachInfo> attaches = new ArrayList<>();
            for (AttachRawData eachAttachRaw : attachRawDataList) {
            AttachInfo att = AttachInfo.ofRawData(eachAttachRaw);
            // Copies the mail-level serial, MIME serial, subject and sender onto each attachment,
            // along with the caller's channel type, so later code can trace it back to its mail.
            att.setMailInfo(mailSN, mimeSN, channelType, subject, fromAddress);
            attaches.add(att);
        }
        return attaches;
    }
}
