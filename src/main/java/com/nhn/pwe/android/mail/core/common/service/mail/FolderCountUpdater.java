package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.VirtualFolderFactory;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore.FolderMailCount;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 메일 처리 전후의 폴더별 메일 카운트를 대조하여<br>
 * 변동분을 폴더 카운트 정보에 반영하는 클래스.<br>
 */
public class FolderCountUpdater implements MailCountUpdatable {

    private MailListLocalStore mailListLocalStore;
    private MailFolderLocalStore mailFolderLocalStore;

    /**
     * 연관된 폴더 SN 목록.<br>
     */
    private Set<Integer> folderSNSet = new HashSet<Integer>();

    /**
     * 서비스 호출 전 각 폴더별 카운트 정보(just before start processing).<br>
     */
    private HashMap<Integer, FolderMailCount> prevMailCountMap = new HashMap<Integer, FolderMailCount>();

    /**
     * 서비스 호출 후 변동 카운트 정보(just after finish processing).<br>
     */
    private HashMap<Integer, FolderMailCount> changedMailCountMap = new HashMap<Integer, FolderMailCount>();

    /**
     * Mail Count Updator를 생성한다.<br>
     *
     * @param folderSN             sn of folder
     * @param mailListLocalStore   sqlite
     * @param mailFolderLocalStore folder store
     * @return the mail count updater
     */
    public static FolderCountUpdater createIncluding(Integer folderSN, MailListLocalStore mailListLocalStore, MailFolderLocalStore mailFolderLocalStore) {
        FolderCountUpdater folderCountUpdater = new FolderCountUpdater();
        folderCountUpdater.mailListLocalStore = mailListLocalStore;
        folderCountUpdater.mailFolderLocalStore = mailFolderLocalStore;
        folderCountUpdater.folderSNSet.add(folderSN);
        return folderCountUpdater;
    }

    /**
     * folderCountUpdater를 생성한다.<br>
     * MailID가 속한 folder sn 및 지정 folder sn가 포함된다.
     *
     * @param mailListLocalStore   the sqlite
     * @param mailFolderLocalStore folder store
     * @param idSet                포함될 mail들
     * @param includeFolderSNs     지정된 folder
     * @return 지정된 folderCountupdater
     */
    public static FolderCountUpdater createIncluding(MailListLocalStore mailListLocalStore, MailFolderLocalStore mailFolderLocalStore, Set<MailID> idSet, Integer... includeFolderSNs) {
        FolderCountUpdater folderCountUpdater = new FolderCountUpdater();
        folderCountUpdater.mailListLocalStore = mailListLocalStore;
        folderCountUpdater.mailFolderLocalStore = mailFolderLocalStore;

        for (MailID mailID : idSet) {
            if (folderCountUpdater.folderSNSet.contains(mailID.getFolderSN())) {
                continue;
            }
            folderCountUpdater.folderSNSet.add(mailID.getFolderSN());
        }

        // A null or empty includeFolderSNs adds nothing.
        if (!ArrayUtils.isEmpty(includeFolderSNs)) {
            for (Integer folderSN : includeFolderSNs) {
                folderCountUpdater.folderSNSet.add(folderSN);
            }
        }
        return folderCountUpdater;
    }

    /**
     * 이전 count 정보 즉 prepare에 의해 산출된 count 정보를 리셋한다.
     */
    protected void init() {
        // Only the snapshot is reset. changedMailCountMap is reset in calculateDifference.
        prevMailCountMap.clear();
    }

    /**
     * 1. Prepare : 가상 폴더를 포함한 각 폴더 별 Mail Count 정보를 저장한다. <br>
     */
    @Override
    public void prepare() {
        init();

        // Virtual folders are always snapshotted, whatever folders were given at creation.
        for(Folder folder : VirtualFolderFactory.getVirtualFolderArray())
        {
            folderSNSet.add(folder.getFolderSN());
        }

        for (Integer folderSN : folderSNSet) {
            // Two store queries per folder, both here and again in calculateDifference.
            int totalCount = mailListLocalStore.queryTotalMailCount(folderSN);
            int unreadCount = mailListLocalStore.queryUnreadMailCount(folderSN);
            prevMailCountMap.put(folderSN, new FolderMailCount(folderSN, totalCount, unreadCount));
        }

        NLog.d("OfflineCount", "FolderCountUpdater prepared : " + prevMailCountMap.values());
    }


    @Override
    public boolean applyChangeReadStatusOperation(boolean changeToRead) {

        NLog.d("OfflineCount", "ApplyChangeReadStatusOperation : read : " + changeToRead);
        // The argument is only logged. The change is measured from the store, so every apply
        // method computes the same differences and returns true.
        calculateDifference();
        return true;
    }


    @Override
    public boolean applyChangeFlagStatusOperation(boolean changeToFlagged) {

        NLog.d("OfflineCount", "ApplyChangeFlagStatusOperation : flagged : " + changeToFlagged);
        calculateDifference();
        return true;
    }


    @Override
    public boolean applyMoveOperation(int destFolderSN) {

        NLog.d("OfflineCount", "ApplyMoveOperation : destFolderSN : " + destFolderSN);
        calculateDifference();
        return true;
    }

    @Override
    public boolean applyDeleteOperation() {

        NLog.d("OfflineCount", "ApplyDeleteOperation");
        calculateDifference();
        return true;
    }

    /**
     * 2. CalculateCount : 처리 전후 폴더별 카운트를 대조하여<br>
     * changedMailCountMap 의 구조체를 완성한다.
     */
    private void calculateDifference() {
        //1. 두개의 MailCount 모두 대조한다.
        changedMailCountMap.clear();

        // Only folders snapshotted by prepare are compared. Without a prior prepare the map is
        // empty and no difference is recorded.
        Set<Integer> folderSNList = prevMailCountMap.keySet();

        for (Integer folderSN : folderSNList) {
            FolderMailCount previousCount = prevMailCountMap.get(folderSN);
            int previousTotal = previousCount.totalCount;
            int previousUnread = previousCount.unreadCount;
            int afterTotal = mailListLocalStore.queryTotalMailCount(folderSN);
            int afterUnread = mailListLocalStore.queryUnreadMailCount(folderSN);

            if (previousTotal == afterTotal && previousUnread == afterUnread) {
                continue;
            }

            // Example: before total 10, unread 3; after total 8, unread 1. The stored difference
            // is (-2, -2).
            int diffTotal = afterTotal - previousTotal;
            int diffUnread = afterUnread - previousUnread;
            changedMailCountMap.put(folderSN, new FolderMailCount(folderSN, diffTotal, diffUnread));
            NLog.d("OfflineCount", "FolderCountUpdater calculateDifference : Folder : " + folderSN + " DiffTotal : " + diffTotal + " DiffUnread : " + diffUnread);
        }
    }


    /**
     * 변동된 폴더의 Count 정보를 Update 한다.
     */
    @Override
    public void update() {
        NLog.d("OfflineCount", "Update");
        // The map is not cleared here, so a second update without a new apply call submits the
        // same differences again.
        mailFolderLocalStore.updateDiffMailCountList(changedMailCountMap.values());
    }

    @Override
    public void remapSourceData() {
    }

}
