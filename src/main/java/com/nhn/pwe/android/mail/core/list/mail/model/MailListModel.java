/*
 * Holds one page of a mail list response mapped from JSON: the mail headers, paging and count
 * fields, VIP addresses and an email-to-photo map, plus the result and message fields it inherits
 * from Result. Its collection getters return empty collections in place of null ones. cloneModel
 * builds a copy with new list and map containers that still hold the same header objects.
 */
package com.nhn.pwe.android.mail.core.list.mail.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MailListModel extends Result {
    @SerializedName("folderName")
    private String folderName;
    @SerializedName("mailData")
    private List<MailHeaderRawData> mailDataList;
    @SerializedName("currentTime")
    private long currentTime;
    @SerializedName("pageSize")
    private long pageSize;
    @SerializedName("listCount")
    private long listCount;
    @SerializedName("totalCount")
    private long totalCount;
    @SerializedName("unreadCount")
    private long unreadCount;
    @SerializedName("importantAddressList")
    private List<String> vipAddressList;
    @SerializedName("emailPhotoMap")
    private Map<String, String> emailPhotoMap;
    @SerializedName("lastOffset")
    private int lastOffset;
    @SerializedName("lastPage")
    private long lastPage;

    /**
     * Only the mail list is set; the counts and paging fields start at zero, and the other
     * references start as null.
     */
    public MailListModel(List<MailHeaderRawData> mailDataList) {
        super();
        this.mailDataList = mailDataList;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getFolderName() {
        return folderName;
    }


    public long getLastPage() {
        return lastPage;
    }

    public long getListCount() {
        return listCount;
    }

    public long getPageSize() {
        return pageSize;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public int getLastOffset() {
        return lastOffset;
    }

    /**
     * Returns the stored list itself, so changes made by the caller reach the model; when the
     * field is null, the immutable empty list is returned and cannot be added to.
     */
    public List<MailHeaderRawData> getMailDataList() {
        if (mailDataList == null) {
            return Collections.emptyList();
        }
        return mailDataList;
    }

    public void setMailDataList(List<MailHeaderRawData> mailDataList) {
        this.mailDataList = mailDataList;
    }

    /**
     * Builds a new HashSet on each call, so duplicate addresses collapse to one and changes to the
     * set do not reach the model.
     */
    public Set<String> getVipAddressSet() {
        Set<String> vipSet = new HashSet<String>();
        if (Utils.isEmpty(vipAddressList)) {
            return vipSet;
        }

        for (String vip : vipAddressList) {
            vipSet.add(vip);
        }

        return vipSet;
    }

    /**
     * Stores the immutable empty map in the field on first use, so later calls return that same
     * map.
     */
    public Map<String, String> getEmailPhotoMap() {
        if (emailPhotoMap == null) {
            emailPhotoMap = Collections.emptyMap();
        }
        return emailPhotoMap;
    }

    /**
     * Makes a shallow copy: the mail list, VIP list and photo map are new containers, but the
     * MailHeaderRawData elements are shared, so editing one element shows in both models.
     */
    public MailListModel cloneModel() {
        MailListModel model = new MailListModel(new ArrayList<MailHeaderRawData>());
        model.result = result;
        model.message = message;

        model.currentTime = currentTime;
        model.folderName = folderName;
        model.lastPage = lastPage;
        model.lastOffset = lastOffset;
        model.listCount = listCount;
        model.pageSize = pageSize;
        model.totalCount = totalCount;
        model.unreadCount = unreadCount;

        if (!Utils.isEmpty(mailDataList)) {
            model.mailDataList.addAll(mailDataList);
        }

        // The clone always gets a non-null VIP list and photo map, even when the source fields are
        // null.
        model.vipAddressList = new ArrayList<String>();
        if (!Utils.isEmpty(vipAddressList)) {
            model.vipAddressList.addAll(vipAddressList);
        }

        model.emailPhotoMap = new HashMap<String, String>();
        if (!Utils.isEmpty(emailPhotoMap)) {
            model.emailPhotoMap.putAll(emailPhotoMap);
        }

        return model;
    }
}
