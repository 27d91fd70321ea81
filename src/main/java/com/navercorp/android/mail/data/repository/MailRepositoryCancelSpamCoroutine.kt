/*
 * Marks the given mails as not spam on the server, moves them locally into folder 0 and saves
 * sender counts. The outcome is reported as an ActionState2 for actionType: IndexedState on
 * success, ResponseState on a MailException or any other non-I/O error.
 */
package com.navercorp.android.mail.data.repository

import app.countupdater.SenderCountUpdater
import app.exceptions.MailException
import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailID
import java.io.IOException

suspend fun MailRepositoryCancelSpamCoroutine(
    mails: List<MailID>,
    mailRepository: MailRepository,
    read: Boolean,
    actionType: MailActionType,
): ActionState2 {
    val strMailSNs: StringBuilder = StringBuilder("")
    mails.forEach { item ->
        strMailSNs.append(item.mailSN).append(";")
    }
    return try {
        // One SenderCountUpdater per source folder, each targeting folder 0, built before the
        // server call and the local move.
        val senderUpdaters = mails.groupBy { it.folderSN }.map { (folderSN, group) -> SenderCountUpdater(group, mailRepository.mailLocalDataSource, mailRepository.senderLocalDataSource, folderSN, 0) }
        mailRepository.mailNetworkDataSource.cancelSpam(
            strMailSNs.toString(),
            if (read) "read" else "list"
        )
        // The local move happens only after cancelSpam returns without throwing.
        mailRepository.moveMails(
            0,
            mails,
            false
        )
        senderUpdaters.forEach { it.saveCounts(mailRepository.senderLocalDataSource) }
        ActionState2.IndexedState(
            actionType
        )
    } catch (e: MailException) {
        mailRepository.environmentRepository.handleMailException()
        ActionState2.ResponseState(
            actionType
        )
    } catch (ne: IOException) {
        // I/O failures map to CancelledState, as in the other continuations; every other failure yields ResponseState.
        ActionState2.CancelledState(
            actionType
        )
    } catch (e: Exception) {
        e.printStackTrace()
        ActionState2.ResponseState(
            actionType
        )
    }
}
