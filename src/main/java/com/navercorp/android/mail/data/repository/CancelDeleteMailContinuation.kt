/*
 * Groups the given mails by folderSN and sends one move request per folder. After the request, it
 * resets each mail's flag and updates conversation, folder and sender counts, using updaters built
 * before the request. A MailException goes to environmentRepository, cancellation is rethrown and
 * other exceptions are printed, so a failing folder does not stop later ones.
 */
package com.navercorp.android.mail.data.repository

import com.navercorp.android.mail.data.model.MailID
import app.countupdater.ConversationMailCountUpdater
import app.countupdater.FolderCountUpdater
import app.countupdater.SenderCountUpdater
import app.exceptions.MailException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun MailRepository.cancelDeleteMail(
    targetList: List<MailID>,
) {
    // mutableMapOf keeps insertion order, so folders are handled in the order first seen; for
    // example, mails in folders 1, 1, 3 give {1: [a, b], 3: [c]}.
    val mailIdTargetMap = mutableMapOf<Int, MutableList<MailID>>()
    targetList.forEach { mailID ->
        if (!mailIdTargetMap.containsKey(mailID.folderSN)) {
            mailIdTargetMap[mailID.folderSN] = mutableListOf()
        }
        mailIdTargetMap[mailID.folderSN]?.add(mailID)
    }

    for (folderSN in mailIdTargetMap.keys) {
        val targetList = mailIdTargetMap[folderSN] ?: continue
        val folderCountUpdater = FolderCountUpdater(
            updateMailIdList = targetList,
            mailLocalDataSource,
        )

        val trashFolderSn = 4
        folderCountUpdater.addFolder(trashFolderSn, mailLocalDataSource)

        val conversationMailCountUpdater = ConversationMailCountUpdater(
            targetList,
            mailLocalDataSource,
        )

        val senderCountUpdater = SenderCountUpdater(
            targetList,
            mailLocalDataSource,
            senderLocalDataSource,
            folderSN = folderSN,
        )

        val snValue = StringBuilder("")
        val folderValue = StringBuilder("")
        // Both strings get one entry per mail and end with a semicolon, so they line up by
        // position: mailSN 10 and 12 give "10;12;" and "4;4;".
        targetList.forEach { mailID ->
            snValue.append(mailID.mailSN)
            snValue.append(";")
            folderValue.append(trashFolderSn).append(";")
        }

        try {
            mailNetworkDataSource.moveMail(
                snValue.toString(),
                folderValue.toString(),
                senderCountUpdater.getSenderEmails().toString(),
                folderSN,
                false,
            )

            // Local flags and counts change only after the request returns; if it throws, this
            // folder is left as it was and the loop moves on to the next folder.
            // The thread's counts are raised from its rows that stayed, read before the mails come back.
            conversationMailCountUpdater.updateCountsForStatus(folderSN, mailLocalDataSource)
            // mailID.folderSN always equals the loop's folderSN here, because this list was taken
            // from that key.
            targetList.forEach { mailID ->
                // set the folder delete flag off
                mailLocalDataSource.updateFolderAndFlag(
                    mailSN = mailID.mailSN,
                    folderSN = mailID.folderSN,
                    isMyBoxOpened = false,
                )
            }

            // Folder counts are written after the flag loop, and sender counts are written last.
            folderCountUpdater.updateFolderCounts(
                mailLocalDataSource,
                folderLocalDataSource,
            )
            senderCountUpdater.saveCounts(senderLocalDataSource)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
        } catch (e: CancellationException) {
            // Rethrown ahead of the generic catch, so a cancelled coroutine ends the whole loop
            // instead of moving on to the next folder.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
