/*
 * Manages a table of per-mail sending status codes through a DAO resolved from the Hilt
 * application component on each call. Callers insert statuses, change one mail's code, list the
 * stored mail serials and delete by mail or all at once. findUnsendable asks the DAO for the next
 * send target among the status ids in UNSENDABLE_STATUS_LIST. The companion's lists fix which
 * SendingStatus ids those queries receive.
 */
package com.navercorp.android.mail.data.local.datasource

import android.content.Context
import com.navercorp.android.mail.data.local.database.dao.SendingStatusDao
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import di.component.AppComponent
import mail.entity.SendingStatusEntity
import javax.inject.Inject
import javax.inject.Singleton
import local.attachment.SendTarget
import app.inject.qualifier.QualifierMarker
import mail.send.SendingStatus

@Singleton
class SendingStatusLocalDataSource @Inject constructor(
    @QualifierMarker val context: Context,
) {

    private val daoEntryPoint: SendingStatusEntryPoint
        get() = EntryPointAccessors.fromApplication(context, SendingStatusEntryPoint::class.java)

    fun insertAll(entities: List<SendingStatusEntity>) {
        // The list is spread into the DAO's vararg, so an empty list passes zero arguments.
        daoEntryPoint.statusDao.insertSendingStatuses(
            *entities.toTypedArray()
        )
    }

    fun getAllStatusIds(): List<Int> {
        return daoEntryPoint.statusDao.sendingMailSNs
    }

    fun updateStatus(mailSN: Int, status: Int) {
        daoEntryPoint.statusDao.updateSendingStatus(mailSN, status)
    }

    fun findUnsendable(): SendTarget? {
        return daoEntryPoint.statusDao.getNextSendingOperation(UNSENDABLE_STATUS_LIST)
    }

    fun countUndeletable(mailSN: Int): Int {
        return daoEntryPoint.statusDao.deleteSendingStatuses(mailSN, UNDELETABLE_STATUS_LIST)
    }

    fun deleteStatus(mailSN: Int) {
        daoEntryPoint.statusDao.deleteByMailSN(mailSN)
    }

    fun deleteAllStatuses() {
        daoEntryPoint.statusDao.deleteAll()
    }

    @EntryPoint
    @InstallIn(AppComponent::class)
    interface SendingStatusEntryPoint {
        val statusDao: SendingStatusDao
    }

    companion object {
        /**
         * Mails marked as marking or sending are what findUnsendable passes to the DAO's
         * next-operation query.
         */
        private val UNSENDABLE_STATUS_LIST = listOf(
            SendingStatus.STATUS_MARKING.id,
            SendingStatus.STATUS_SENDING.id,
        )

        /**
         * Only the sending id is passed when countUndeletable queries by mail serial.
         */
        private val UNDELETABLE_STATUS_LIST = listOf(
            SendingStatus.STATUS_SENDING.id,
        )
    }
}
