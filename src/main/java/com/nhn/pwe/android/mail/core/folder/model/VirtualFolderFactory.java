package com.nhn.pwe.android.mail.core.folder.model;

import android.content.Context;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the folders the server does not keep as rows of its own (total, unread, flagged, sent to
 * me, attachments, VIP, my group, my domain) plus the two screens that open like folders (search
 * result, read receipts). refresh() rebuilds them with names in the current locale; their counts
 * are set afterwards from the real folders (FolderUtils.refreshMailCountFromRemote / Local).
 */
public class VirtualFolderFactory {

    private static final int[] LIST_FOLDER_SNS = {
            FolderUtils.FOLDER_TOTAL,
            FolderUtils.FOLDER_UNREAD,
            FolderUtils.FOLDER_FLAGGED,
            FolderUtils.FOLDER_SENT_TO_ME,
            FolderUtils.FOLDER_ATTCHMENT,
            FolderUtils.FOLDER_VIP,
            FolderUtils.FOLDER_MY_GROUP,
            FolderUtils.FOLDER_MY_NAME_DOMAIN
    };

    private static final Map<Integer, Folder> folderMap = new LinkedHashMap<>();

    private static Folder searchResultFolder;

    private static Folder trackingFolder;

    private VirtualFolderFactory() {
    }

    public static synchronized void refresh() {
        Context context = ContextProvider.getContext();
        Map<Integer, Folder> previous = new LinkedHashMap<>(folderMap);
        folderMap.clear();
        folderMap.put(FolderUtils.FOLDER_TOTAL, create(previous, FolderUtils.FOLDER_TOTAL, context.getString(R.string.mailbox_total)));
        folderMap.put(FolderUtils.FOLDER_UNREAD, create(previous, FolderUtils.FOLDER_UNREAD, context.getString(R.string.mailbox_unread)));
        folderMap.put(FolderUtils.FOLDER_FLAGGED, create(previous, FolderUtils.FOLDER_FLAGGED, context.getString(R.string.mailbox_flagged)));
        folderMap.put(FolderUtils.FOLDER_SENT_TO_ME, create(previous, FolderUtils.FOLDER_SENT_TO_ME, context.getString(R.string.mailbox_sent_to_me)));
        folderMap.put(FolderUtils.FOLDER_ATTCHMENT, create(previous, FolderUtils.FOLDER_ATTCHMENT, context.getString(R.string.mailbox_attachment)));
        folderMap.put(FolderUtils.FOLDER_VIP, create(previous, FolderUtils.FOLDER_VIP, context.getString(R.string.mailbox_vip)));
        folderMap.put(FolderUtils.FOLDER_MY_GROUP, create(previous, FolderUtils.FOLDER_MY_GROUP, context.getString(R.string.mailbox_my_group)));
        folderMap.put(FolderUtils.FOLDER_MY_NAME_DOMAIN, create(previous, FolderUtils.FOLDER_MY_NAME_DOMAIN, context.getString(R.string.mailbox_my_domain)));
        searchResultFolder = new Folder(FolderUtils.FOLDER_SEARCH_RESULT, FolderUtils.FOLDER_UNDEFINED,
                context.getString(R.string.mailbox_search_result), 0, 0, FolderType.VIRTUAL, null, 0, 0);
        trackingFolder = new Folder(FolderUtils.FOLDER_TRACKING, FolderUtils.FOLDER_UNDEFINED,
                context.getString(R.string.mailbox_receipt_confirmed), 0, 0, FolderType.SYSTEM, null, 0, 0);
    }

    /**
     * A rebuilt folder keeps the counts its previous instance held, so a locale change does not
     * blank the drawer until the next sync.
     */
    private static Folder create(Map<Integer, Folder> previous, int folderSN, String name) {
        Folder folder = new Folder(folderSN, FolderUtils.FOLDER_UNDEFINED, name, 0, 0, FolderType.VIRTUAL, null, 0, 0);
        Folder old = previous.get(folderSN);
        if (old != null) {
            folder.setTotalCount(old.getTotalCount());
            folder.setUnreadCount(old.getUnreadCount());
        }
        return folder;
    }

    private static synchronized Map<Integer, Folder> folders() {
        if (folderMap.isEmpty()) {
            refresh();
        }
        return folderMap;
    }

    /**
     * The virtual folder with that SN, or null when the SN is no virtual folder of the list.
     */
    public static Folder getFolder(int folderSN) {
        return folders().get(folderSN);
    }

    public static Folder getTotalFolder() {
        return getFolder(FolderUtils.FOLDER_TOTAL);
    }

    public static Folder getUnreadFolder() {
        return getFolder(FolderUtils.FOLDER_UNREAD);
    }

    public static Folder getMyDomainFolder() {
        return getFolder(FolderUtils.FOLDER_MY_NAME_DOMAIN);
    }

    public static synchronized Folder getSearchResultFolder() {
        folders();
        return searchResultFolder;
    }

    public static synchronized Folder getTrackingFolder() {
        folders();
        return trackingFolder;
    }

    public static Folder[] getVirtualFolderArray() {
        return folders().values().toArray(new Folder[0]);
    }

    public static String[] getVirtureFolderSNStringArray() {
        String[] sns = new String[LIST_FOLDER_SNS.length];
        for (int i = 0; i < LIST_FOLDER_SNS.length; i++) {
            sns[i] = String.valueOf(LIST_FOLDER_SNS[i]);
        }
        return sns;
    }

    /**
     * True for the screens that open like folders but are no row of the folder list (search
     * result, read receipts).
     */
    public static boolean isNotContainFolderList(int folderSN) {
        return folderSN == FolderUtils.FOLDER_SEARCH_RESULT || folderSN == FolderUtils.FOLDER_TRACKING;
    }
}
