/*
 * Declares Room access to the Folder table, where every query addresses folders by folderSN.
 * Folders are written whole by insertFolder or column by column through the UPDATE queries.
 * Getters read them once, and the Flow-returning observe queries follow them over time, because
 * Room re-runs those queries when the Folder table changes. Most list results come back sorted by
 * sortKey.
 */
package com.navercorp.android.mail.data.local.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import local.attachment.FolderBasicInfo;
import com.navercorp.android.mail.data.model.FolderName;
import app.countupdater.FolderCount;
import mail.entity.FolderEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface FolderDao {

    /**
     * REPLACE overwrites the whole row, including listType and collapsed, which updateFolder
     * leaves alone.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFolder(@NotNull FolderEntity entity);

    @Query("SELECT * FROM Folder ORDER BY sortKey")
    @NotNull List<FolderEntity> getAllFolders();

    /**
     * Only the listed folderSN values come back, in sortKey order; any that have no row are simply
     * absent.
     */
    @Query("SELECT * FROM Folder WHERE folderSN IN (7, 8, 9, 10)" + "ORDER BY sortKey")
    @NotNull List<FolderEntity> getSpecialFolders();

    /**
     * An empty exclude list gives NOT IN (), so every folder is emitted.
     */
    @Query("SELECT folderSN, folderType, folderName, unreadMailCount, totalMailCount, listType, parentFolderSN, collapsed FROM Folder " +
            "WHERE folderSN NOT IN (:excludeFolderSNList) " +
            "ORDER BY sortKey ASC")
    @NotNull Flow<List<FolderBasicInfo>> observeFolderSummaries(@NotNull List<Integer> excludeFolderSNList);

    /**
     * Room re-emits on any change to the Folder table, not only to this folder's row.
     */
    @Query("SELECT unreadMailCount FROM Folder WHERE folderSN = :folderSN")
    @NotNull Flow<Integer> observeUnreadMailCount(int folderSN);

    @Query("SELECT totalMailCount FROM Folder WHERE folderSN = :folderSN")
    @NotNull Flow<Integer> observeFolderTotalMailCount(int folderSN);

    @Query("SELECT folderSN, folderName FROM Folder ORDER BY sortKey")
    @NotNull Flow<List<FolderName>> observeFolderNames();

    /**
     * SUM over no matching rows yields NULL rather than 0, for example when every folder is
     * excluded.
     */
    @Query("SELECT SUM(unreadMailCount) FROM Folder WHERE folderSN NOT IN (:excludeFolderSNList)")
    @NotNull Flow<Integer> observeUnreadMailCountExcluding(@NotNull List<Integer> excludeFolderSNList);

    @Query("SELECT SUM(totalMailCount) FROM Folder WHERE folderSN NOT IN (:excludeFolderSNList)")
    @NotNull Flow<Integer> observeTotalMailCountExcluding(@NotNull List<Integer> excludeFolderSNList);

    /**
     * Returns null when no folder has this folderSN.
     */
    @Query("SELECT folderSN, folderType, folderName, unreadMailCount, totalMailCount, listType, parentFolderSN, collapsed FROM Folder WHERE folderSN = :folderSN")
    @Nullable FolderBasicInfo getFolderSummary(int folderSN);

    /**
     * Zero means no folder has this folderSN.
     */
    @Query("SELECT COUNT(*) FROM Folder WHERE folderSN = :folderSN")
    int countFolder(int folderSN);

    /**
     * There is no ORDER BY, so result order is not fixed; folderSN values without a row are
     * skipped.
     */
    @Query("SELECT folderSN, folderName FROM Folder WHERE folderSN IN (:folderSNList)")
    @NotNull List<FolderName> getFolderNames(@NotNull List<Integer> folderSNList);

    /**
     * Rewrites nine columns of one folder but leaves listType and collapsed untouched. Returns the
     * number of rows matched, so 0 means no folder has this folderSN.
     */
    @Query(
            "UPDATE Folder SET " +
                    "parentFolderSN = :parentFolderSN, " +
                    "hasChildFolder = :hasChildFolder, " +
                    "folderType = :folderType, " +
                    "folderName = :folderName, " +
                    "unreadMailCount = :unreadMailCount, " +
                    "totalMailCount = :totalMailCount, " +
                    "sortKey = :sortKey, " +
                    "idomain = :idomain, " +
                    "folderDepth = :folderDepth " +
                    "WHERE folderSN = :folderSN"
    )
    int updateFolder(int folderSN, int parentFolderSN, int hasChildFolder, @Nullable String folderType,
                     @Nullable String folderName, int unreadMailCount, int totalMailCount, int sortKey, int idomain, int folderDepth);

    @Query("DELETE FROM Folder WHERE folderSN IN (:folderSNList)")
    int deleteFolders(@NotNull List<Integer> folderSNList);

    /**
     * Returns null when the folder is absent.
     */
    @Query("SELECT folderSN, totalMailCount, unreadMailCount FROM Folder WHERE folderSN = :folderSN")
    @Nullable FolderCount getMailCounts(int folderSN);

    @Query("UPDATE Folder SET totalMailCount = :totalMailCount, unreadMailCount = :unreadMailCount WHERE folderSN = :folderSN")
    void updateMailCounts(int folderSN, int totalMailCount, int unreadMailCount);

    /**
     * Single-column setters like this and updateCollapsed touch nothing else, and a missing
     * folderSN changes nothing without error.
     */
    @Query("UPDATE Folder SET listType = :listType WHERE folderSN = :folderSN")
    void updateListType(int folderSN, int listType);

    @Query("UPDATE Folder SET collapsed = :collapsed WHERE folderSN = :folderSN")
    void updateCollapsed(int folderSN, int collapsed);

}
