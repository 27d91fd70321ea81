/*
 * Writes per-folder mail counts to the local folder store, together with recomputed counts for the
 * virtual total, unread and my-name-domain folders. synchronize copies the incoming folders and
 * loads the virtual folder map from the store. It then overwrites the map's counts in place and
 * hands real and virtual folders to updateFolderMailCount in one call. A source that Utils.isEmpty
 * reports as empty skips the whole update.
 */
package com.nhn.pwe.android.mail.core.common.service.sync;

import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStoreModelBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FolderCountSynchronizer {
    private MailFolderLocalStore mailFolderLocalStore;

    private FolderCountSynchronizer(MailFolderLocalStore mailFolderLocalStore) {
        this.mailFolderLocalStore = mailFolderLocalStore;
    }

    public static FolderCountSynchronizer of(MailFolderLocalStore mailFolderLocalStore) {
        return new FolderCountSynchronizer(mailFolderLocalStore);
    }

    public void synchronize(List<Folder> source) {
        if (Utils.isEmpty(source)) {
            return;
        }

        NLog.d("MailSync", "[RES-REMOTE-SETFLAG] : Folder list updated");

        // The source is copied so that virtual folders can be appended without changing the
        // caller's list.
        final List<Folder> folderList = new ArrayList<>();
        folderList.addAll(source);

        Map<Integer, Folder> virtualFolderMap = MailFolderLocalStoreModelBinder.of(mailFolderLocalStore).getVirtualFolderMap();
        // The Folder objects in the map are changed in place, so the values added next already
        // carry the new counts.
        updateVirtualFolder(virtualFolderMap, source);
        folderList.addAll(virtualFolderMap.values());

        mailFolderLocalStore.updateFolderMailCount(folderList);
    }

    /**
     * The total folder gets summed total and unread counts of folders not excluded by
     * isExcludingFolderFromTotal. The unread folder takes that unread sum as both counts.
     * My-name-domain sums inbox and domain folders, and one folder can feed both sums. Example:
     * inbox 10/2 and a domain folder 5/1, neither excluded, gives total 15/3, unread 3/3 and
     * my-name-domain 15/3. A virtual key absent from the map is skipped.
     */
    private void updateVirtualFolder(Map<Integer, Folder> virtualFolderMap, List<Folder> folderList) {
        int countTotal = 0;
        int unreadTotal = 0;
        int myFolderCountTotal = 0;
        int myFolderUnreadTotal = 0;

        for (Folder folder : folderList) {
            if (!FolderUtils.isExcludingFolderFromTotal(folder.getFolderSN())) {
                countTotal += folder.getTotalCount();
                unreadTotal += folder.getUnreadCount();
            }

            if (FolderUtils.isInboxFolder(folder.getFolderSN()) || folder.isDomain()) {
                myFolderCountTotal += folder.getTotalCount();
                myFolderUnreadTotal += folder.getUnreadCount();
            }
        }

        if (virtualFolderMap.containsKey(FolderUtils.FOLDER_TOTAL)) {
            virtualFolderMap.get(FolderUtils.FOLDER_TOTAL).setTotalCount(countTotal);
            virtualFolderMap.get(FolderUtils.FOLDER_TOTAL).setUnreadCount(unreadTotal);
        }

        if (virtualFolderMap.containsKey(FolderUtils.FOLDER_UNREAD)) {
            virtualFolderMap.get(FolderUtils.FOLDER_UNREAD).setTotalCount(unreadTotal);
            virtualFolderMap.get(FolderUtils.FOLDER_UNREAD).setUnreadCount(unreadTotal);
        }

        if (virtualFolderMap.containsKey(FolderUtils.FOLDER_MY_NAME_DOMAIN)) {
            virtualFolderMap.get(FolderUtils.FOLDER_MY_NAME_DOMAIN).setTotalCount(myFolderCountTotal);
            virtualFolderMap.get(FolderUtils.FOLDER_MY_NAME_DOMAIN).setUnreadCount(myFolderUnreadTotal);
        }
    }
}
