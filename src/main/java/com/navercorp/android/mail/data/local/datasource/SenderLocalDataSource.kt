/*
 * Keeps per-sender, per-folder mail counts in a local database through a DAO taken from the Hilt
 * application component. saveSender updates first and inserts only when nothing matched. It
 * updates the counts, and also the last received time when the entity has one, for the email and
 * folder pair. The other methods forward one call each to the DAO, and the time-stamping ones pass
 * the current wall-clock time.
 */
package com.navercorp.android.mail.data.local.datasource

import android.content.Context
import com.navercorp.android.mail.data.local.database.dao.SenderDao
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import di.component.AppComponent
import mail.entity.SenderEntity
import javax.inject.Inject
import javax.inject.Singleton
import app.inject.qualifier.QualifierMarker

@Singleton
class SenderLocalDataSource @Inject constructor(
    @QualifierMarker val context: Context,
) {
    /**
     * The getter resolves the entry point again on every read, so each method call fetches the DAO
     * anew rather than caching it.
     */
    private val daoEntryPoint: SenderEntryPoint
        get() = EntryPointAccessors.fromApplication(context, SenderEntryPoint::class.java)

    fun saveSender(senderEntity: SenderEntity) {
        val senderDao = daoEntryPoint.senderDao
        // A null last received time selects the update that leaves the stored time alone. Both
        // counts must be non-null in either branch, or the !! throws NullPointerException before
        // any write.
        val updatedRows = if (senderEntity.senderLastReceivedTime == null) {
            senderDao.updateCounts(
                email = senderEntity.senderFromAddress,
                folderSN = senderEntity.senderFolderSN,
                totalCount = senderEntity.senderTotalMailCount!!,
                unreadCount = senderEntity.senderUnreadMailCount!!,
            )
        } else {
            senderDao.updateCountsAndTime(
                email = senderEntity.senderFromAddress,
                folderSN = senderEntity.senderFolderSN,
                totalCount = senderEntity.senderTotalMailCount!!,
                unreadCount = senderEntity.senderUnreadMailCount!!,
                lastReceivedTime = senderEntity.senderLastReceivedTime!!,
            )
        }
        // Zero updated rows means no record exists for this email and folder. For example, the
        // first save for a new sender updates 0 rows and falls through to the insert.
        if (updatedRows == 0) {
            senderDao.insertSenders(senderEntity)
        }
    }

    fun getSender(email: String, folderSN: Int) =
        daoEntryPoint.senderDao.getSender(email, folderSN)

    fun updateSendTime(email: String, folderSN: Int) {
        val senderDao = daoEntryPoint.senderDao
        senderDao.updateLastUpdatedTime(
            email = email,
            time = System.currentTimeMillis(),
            folderSN = folderSN,
        )
    }

    fun updateCounts(email: String, folderSN: Int, totalCount: Int, unreadCount: Int) {
        daoEntryPoint.senderDao.updateCounts(email, totalCount, unreadCount, folderSN)
    }

    fun deleteSender(email: String, folderSN: Int) {
        daoEntryPoint.senderDao.deleteSender(email, folderSN)
    }

    fun updateStatus(email: String, folderSN: Int) {
        daoEntryPoint.senderDao.updateLastUpdatedTime(email, System.currentTimeMillis(), folderSN)
    }

    @EntryPoint
    @InstallIn(AppComponent::class)
    interface SenderEntryPoint {
        val senderDao: SenderDao
    }
}
