package com.nhn.pwe.android.mail.core.list.sender.group.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answer of /json/list/sender, filled by Gson: one page of a folder's senders and, per sender
 * address, the sender's unread mail headers.
 */
public class SenderListModel extends Result {

    @SerializedName("lastOffset")
    private int lastOffset;

    @SerializedName("senderInfoList")
    private List<SenderData> senderDataList;

    @SerializedName("mailListMap")
    private Map<String, List<MailHeaderRawData>> mailListMap;

    @SerializedName("emailPhotoMap")
    private Map<String, String> emailPhotoMap;

    /**
     * Never null: an absent list gives an empty one.
     */
    public List<SenderData> getSenderDataList() {
        if (senderDataList == null) {
            senderDataList = new ArrayList<>();
        }
        return senderDataList;
    }

    public int getSenderCount() {
        return senderDataList == null ? 0 : senderDataList.size();
    }

    public int getLastOffset() {
        return lastOffset;
    }

    /**
     * The unread mails of every sender in one list, sender by sender. Null when the answer holds
     * no mail map, so the caller can skip the mail sync.
     */
    public List<MailHeaderRawData> getUnreadMailList() {
        if (mailListMap == null) {
            return null;
        }
        List<MailHeaderRawData> unreadMailList = new ArrayList<>();
        for (List<MailHeaderRawData> mailList : mailListMap.values()) {
            if (mailList != null) {
                unreadMailList.addAll(mailList);
            }
        }
        return unreadMailList;
    }

    public int getUnreadMailCount() {
        List<MailHeaderRawData> unreadMailList = getUnreadMailList();
        return unreadMailList == null ? 0 : unreadMailList.size();
    }

    /**
     * The addresses of the senders flagged as important contacts. A new set on each call.
     */
    public Set<String> getVipAddressSet() {
        Set<String> vipSet = new HashSet<>();
        for (SenderData senderData : getSenderDataList()) {
            if (senderData.isFromVip() && senderData.getFromEmail() != null) {
                vipSet.add(senderData.getFromEmail());
            }
        }
        return vipSet;
    }

    public Map<String, String> getEmailPhotoMap() {
        if (emailPhotoMap == null) {
            emailPhotoMap = Collections.emptyMap();
        }
        return emailPhotoMap;
    }
}
