/*
 * Reads, writes and observes cached mail folders and their mail counts. Each method gets a
 * FolderDao from the Hilt singleton component through the application context, then calls one or
 * more DAO methods. Most methods catch any exception, print it, and return null, an empty list or
 * an empty flow instead of throwing, and some also report the exception via MailLogger. Two fixed
 * lists of folder SNs narrow the two aggregate count flows and the local folder list flow.
 * updateFolderListType, updateFolderSyncState and getAllFolders have no try, so DAO exceptions
 * reach their callers.
 */
package com.navercorp.android.mail.data.local.datasource

import android.content.Context
import com.navercorp.android.mail.data.local.database.dao.FolderDao
import com.navercorp.android.mail.data.model.Folder
import com.navercorp.android.mail.data.model.FolderName
import com.navercorp.android.mail.data.model.FolderType
import com.navercorp.android.mail.data.model.ListType
import com.navercorp.android.mail.util.MailLogger
import dagger.hilt.components.SingletonComponent
import app.countupdater.FolderCount
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import mail.entity.FolderEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import dagger.hilt.android.qualifiers.ApplicationContext
import local.attachment.FolderBasicInfo

@Singleton
class FolderLocalDataSource @Inject constructor(
    @param:ApplicationContext val context: Context,
) {
    companion object {
        private const val TAG = "FolderLocalDataSource"

        /**
         * Folder SNs that getLocalFolderListFlow passes to observeFolderSummaries as exclusions.
         */
        private val localExcludedFolderSNList = listOf(
            -1002,
            -2,
            -3,
            -4,
            -5,
            -6,
            2,
        )

        /**
         * Folder SNs that both aggregate count flows exclude. The same list serves the unread and
         * the total sums, so a change here alters both.
         */
        private val countExcludedFolderSNList = listOf(
            -1,
            -2,
            -3,
            -4,
            -5,
            -1000,
            -6,
            2,
            -1001,
            -1002,
            4,
            3,
            1,
            5,
            -1001,
        )
    }

    /**
     * The DAO is looked up again on every call instead of being injected. This only works once the
     * Hilt application component exists.
     */
    private fun getFolderDao(): FolderDao = EntryPointAccessors.fromApplication(
        context,
        FolderDaoEntryPoint::class.java,
    ).folderDao()

    /**
     * Returns whatever getMailCounts gives, or null if it throws.
     */
    fun getFolderInfo(folderSN: Int): FolderCount? =
        getFolderDao().run {
            try {
                getMailCounts(folderSN)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    /**
     * The try only guards creating the flow. Exceptions raised later while the flow is collected
     * reach the collector, not this catch.
     */
    fun getCountedUnreadCountFlow(): Flow<Int> =
        getFolderDao().run {
            try {
                // An empty folder table sums to NULL: read as no unread mail.
                observeUnreadMailCountExcluding(countExcludedFolderSNList).map { it ?: 0 }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyFlow()
            }
        }

    /**
     * Update folder counts in the local cache
     */
    fun updateFolderCounts(
        folderSN: Int,
        totalCount: Int,
        unreadCount: Int,
    ) = getFolderDao().run {
        try {
            // Negative counts are written as 0, so totalCount -3 is stored as 0. A failure is only
            // printed, not reported.
            updateMailCounts(folderSN, totalCount.coerceAtLeast(0), unreadCount.coerceAtLeast(0))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps the rows from getSpecialFolders as Folder. Unlike getAllFolderList, it has no try.
     */
    fun getAllFolders(): List<Folder> {
        return getFolderDao().run {
            getSpecialFolders()
        }.map { folderEntity ->
            Folder(folderEntity)
        }
    }

    fun updateOrInsertFolderList(folders: List<Folder>) {
        getFolderDao().run {
            try {
                // Upserts each folder: if countFolder returns 0 the full entity is inserted,
                // otherwise the existing row is updated. A null folderType is stored as USER.
                folders.forEach { folderInfo ->
                    val folderCount = countFolder(folderInfo.folderSN)

                    if (folderCount == 0) {
                        insertFolder(FolderEntity(folderInfo))
                    } else {
                        // listType and collapsed stay as stored; idomain is written as 0, as for a new row.
                        updateFolder(
                            folderInfo.folderSN,
                            folderInfo.parentFolderSN,
                            folderInfo.hasChildFolder,
                            folderInfo.folderType?.value ?: FolderType.USER.value,
                            folderInfo.folderName,
                            folderInfo.unreadCount,
                            folderInfo.totalCount,
                            folderInfo.sortKey,
                            0,
                            folderInfo.folderDepth,
                        )
                    }
                }
            } catch (e: Exception) {
                // A single try covers the whole loop, so one failure skips the remaining folders.
                // Rows written before the failure are not undone here.
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG,
                    "FolderLocalDataSource.updateOrInsertFolderList failed", e)
            }
        }
    }

    fun deleteFolderList(folderSNList: List<Int>) {
        getFolderDao().run {
            try {
                // All SNs are removed in one DAO call. On failure the caller gets no signal beyond
                // the report.
                deleteFolders(folderSNList)
            } catch (e: Exception) {
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG,
                    "FolderLocalDataSource.deleteFolderList failed", e)
            }
        }
    }

    fun getAllFolderList(): List<Folder> = getFolderDao().run {
        try {
            // On failure this returns an empty list, which looks the same as an empty table to the
            // caller.
            getAllFolders().map { Folder(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable(TAG,
                "FolderLocalDataSource.getAllFolderList failed", e)
            emptyList()
        }
    }

    fun getCountedMailCountFlow(): Flow<Int> = getFolderDao().run {
        try {
            // Uses the same exclusions as the unread flow. A NULL sum becomes 0.
            observeTotalMailCountExcluding(countExcludedFolderSNList).map { it ?: 0 }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyFlow()
        }
    }

    fun updateFolderListType(folderSN: Int, listType: ListType) {
        // ListType is stored by its id. There is no try, so DAO errors propagate.
        getFolderDao().updateListType(folderSN, listType.id)
    }

    fun updateFolderSyncState(folderSN: Int, collapsed: Int) {
        // The collapsed value is written as given, with no range check and no try.
        getFolderDao().updateCollapsed(folderSN, collapsed)
    }

    /**
     * 폴더별 전체 메일 수 Flow 제공
     */
    fun getTotalCountFlow(folderSN: Int): Flow<Int> = getFolderDao().run {
        try {
            // Passes the DAO's per-folder flow through with no null mapping, unlike the aggregate
            // flows.
            observeFolderTotalMailCount(folderSN)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyFlow()
        }
    }

    /**
     * 폴더별 읽지 않은 메일 수 Flow 제공
     */
    fun getUnreadCountFlow(folderSN: Int): Flow<Int> = getFolderDao().run {

        try {
            observeUnreadMailCount(folderSN)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyFlow()
        }
    }


    /**
     * Returns null when getFolderSummary throws, after printing and reporting the exception.
     */
    fun getFolder(folderSN: Int): FolderBasicInfo? =
        getFolderDao().run {
            try {
                getFolderSummary(folderSN)
            } catch (e: Exception) {
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "FolderLocalDataSource.getFolder failed", e)

                null
            }
        }

    fun getFolderSummaries(folderSNList: List<Int>): List<FolderName> =
        getFolderDao().run {
            try {
                // Returns an empty list on failure, with no report.
                getFolderNames(folderSNList)
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }

    fun getFolderSummariesFlow(): Flow<List<FolderName>> =
        getFolderDao().run {
            try {
                observeFolderNames()
            } catch (e: Exception) {
                e.printStackTrace()
                emptyFlow()
            }
        }

    fun getLocalFolderListFlow(): Flow<List<FolderBasicInfo>> = getFolderDao().run {
        try {
            // Excludes localExcludedFolderSNList, which differs from the list used for counts.
            observeFolderSummaries(localExcludedFolderSNList)
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable(TAG,
                "FolderLocalDataSource.getLocalFolderList failed", e)
            emptyFlow()
        }
    }

    /**
     * Lets getFolderDao fetch the DAO from the singleton component without constructor injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface FolderDaoEntryPoint {
        fun folderDao(): FolderDao
    }
}
