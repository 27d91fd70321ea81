package com.nhn.pwe.android.mail.core.folder.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;

import java.util.List;

/**
 * Folder list response. Gson fills it without running the constructor, so domainUnreadCount then
 * comes only from the JSON field.
 */
public class FolderListModel extends Result {

    @SerializedName("folderList")
    private List<Folder> folderList;

    @SerializedName("totalUnreadMail")
    private int totalUnreadCount;

    @SerializedName("domainUnreadCount")
    private int domainUnreadCount;

    public int getDomainUnreadCount() {
        return domainUnreadCount;
    }

    public List<Folder> getFolderList() {
        return folderList;
    }

    /**
     * Linear search by SN; returns null when no folder matches.
     */
    public Folder getFolder(int folderSN) {
        for (Folder folder : folderList) {
            if (folder.getFolderSN() == folderSN) {
                return folder;
            }
        }
        return null;
    }

    public int getTotalUnreadCount() {
        return totalUnreadCount;
    }

    public void setTotalUnreadCount(int totalUnreadCount) {
        this.totalUnreadCount = totalUnreadCount;
    }

    public FolderListModel(List<Folder> folderList) {
        this.folderList = folderList;

        refresh();
    }

    /**
     * Matches by SN only, not by equals, so a folder with changed counts is still found.
     */
    public int indexOf(Folder targetFolder) {
        for (int i = 0; i < folderList.size(); i++) {
            Folder folder = folderList.get(i);
            if (folder.getFolderSN() == targetFolder.getFolderSN()) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(Folder folder) {
        return indexOf(folder) != -1;
    }

    public void refresh() {
        for (Folder folder : folderList) {
            // domain folders other than -1001 add to the domain unread count
            if (folder.isDomain() && folder.getFolderSN() != FolderUtils.FOLDER_MY_NAME_DOMAIN) {
                domainUnreadCount += folder.getUnreadCount();
            }
        }

    }
}
