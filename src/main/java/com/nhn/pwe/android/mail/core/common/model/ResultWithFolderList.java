/*
 * Extends Result with the folder list and total unread count of a server reply, which Gson fills
 * from folderList and totalUnreadMail.
 */
package com.nhn.pwe.android.mail.core.common.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;

import java.util.ArrayList;
import java.util.List;

public class ResultWithFolderList extends Result {


    @SerializedName("folderList")
    private List<Folder> folderList;

    @SerializedName("totalUnreadMail")
    private int totalUnreadMail;

    /**
     * When Utils.isEmpty reports the list empty, each call returns a new empty ArrayList, so
     * adding to it does not change this result.
     */
    public List<Folder> getFolderList() {
        if (Utils.isEmpty(folderList)) {
            return new ArrayList<Folder>();
        }
        return folderList;
    }

    public int getTotalUnreadMail() {
        return totalUnreadMail;
    }
}
