package com.navercorp.android.mail.data.network.worker

import android.content.Context
import android.net.Uri
import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.account.AppPreferences
import app.error2.MailResponse
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource
import com.navercorp.android.mail.data.local.datasource.SendingStatusLocalDataSource
import com.navercorp.android.mail.data.model.FilterType
import com.navercorp.android.mail.data.model.ReceiverAddress
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.network.ApiServiceFactory
import com.navercorp.android.mail.data.network.api.MailWriteApi
import com.navercorp.android.mail.data.network.datasource.FileNetworkDataSource
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource
import com.navercorp.android.mail.data.push.NotificationRepository
import com.navercorp.android.mail.util.MailLogger
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import mail.entity.MailEntity
import mail.send.SendingOperationType
import mail.send.SendingStatus
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * Sends, or saves as drafts, the mails that the write screen stored locally with a sending
 * operation type. Each mail gets a status row (waiting, then sending) while it is handled; a
 * finished mail leaves the local store, a failed one goes back to the drafts with a notification,
 * and a network failure retries the whole run later. The send key (appSendKey) lets a retry ask
 * the server whether an earlier attempt already went through, so nothing is sent twice.
 */
@HiltWorker
class PendingJobWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted params: WorkerParameters,
    private val appPreferences: AppPreferences,
    private val serverHost: ApiBaseUrls,
    private val serviceFactory: ApiServiceFactory,
    private val sendingStatusLocalDataSource: SendingStatusLocalDataSource,
    private val mailLocalDataSource: MailLocalDataSource,
    private val mailNetworkDataSource: MailNetworkDataSource,
    private val fileNetworkDataSource: FileNetworkDataSource,
    private val notificationRepository: NotificationRepository,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Mails stored for sending that have no status row yet are registered as waiting.
        val registered = sendingStatusLocalDataSource.getAllStatusIds()
        val newJobs = mailLocalDataSource.getMailsExcluding(registered)
        if (newJobs.isNotEmpty()) {
            sendingStatusLocalDataSource.insertAll(newJobs.map { it.copy(sendingStatus = SendingStatus.STATUS_WAITING.id) })
        }
        for (mailSN in sendingStatusLocalDataSource.getAllStatusIds()) {
            val mail = mailLocalDataSource.getMailData(mailSN)
            if (mail == null) {
                sendingStatusLocalDataSource.deleteStatus(mailSN)
                continue
            }
            try {
                process(mailSN, mail)
            } catch (e: IOException) {
                // The network failed: the job waits and the whole run is retried later.
                sendingStatusLocalDataSource.updateStatus(mailSN, SendingStatus.STATUS_WAITING.id)
                return@withContext Result.retry()
            }
        }
        Result.success()
    }

    private suspend fun process(mailSN: Int, mail: MailEntity) {
        val type = SendingOperationType.fromId(mail.sendingOperationType)
        val subject = mail.subject ?: ""
        sendingStatusLocalDataSource.updateStatus(mailSN, SendingStatus.STATUS_SENDING.id)
        notificationRepository.showSendingProgress(mailSN, subject, type)
        val sendKey = mail.sendKey ?: UUID.randomUUID().toString().also { mailLocalDataSource.updateSendKey(mailSN, it) }
        val writeApi = serviceFactory.createService(MailWriteApi::class.java)
        try {
            // A mail that was tried before is sent again only when the server has not taken its key.
            val alreadySent = mail.sendKey != null && writeApi.startWrite(null, null, 1, sendKey).appSent
            if (!alreadySent) {
                val attachCount = uploadAttachments(writeApi, mailSN, sendKey)
                send(writeApi, type, mail, sendKey, attachCount)
            }
            sendingStatusLocalDataSource.deleteStatus(mailSN)
            mailLocalDataSource.deleteMailAndAttachments(mailSN)
            // The reopened draft whose number the server took leaves the local store too.
            replacedDraftSN(type, mail)?.let { mailLocalDataSource.deleteMailAndAttachments(it) }
            // The saved draft, under the number the server gave it, comes into the local Drafts
            // (an open Drafts list shows it) with the folder's counts.
            if (type == SendingOperationType.TYPE_SAVE_AS_DRAFT || type == SendingOperationType.TYPE_EDIT_DRAFT) {
                mailLocalDataSource.syncLatestMailList(FolderUtils.FOLDER_DRAFT, FilterType.FILTER_NONE)
            }
            notificationRepository.cancelSendStatusNotification(mailSN)
            notificationRepository.broadcastSendResult(mailSN, type)
        } catch (e: IOException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MailLogger.reportWithThrowable(TAG, "send failed", e)
            sendingStatusLocalDataSource.deleteStatus(mailSN)
            mailLocalDataSource.moveToDraft(mailSN)
            notificationRepository.cancelSendStatusNotification(mailSN)
            notificationRepository.showSendFailureNotification(mailSN, subject, type, null, e.message)
        }
    }

    /** Uploads the mail's local and forwarded attachments under the send key; returns their count. */
    private suspend fun uploadAttachments(writeApi: MailWriteApi, mailSN: Int, sendKey: String): Int {
        val attachments = mailLocalDataSource.getAttachments(mailSN)
        for ((index, attachment) in attachments.withIndex()) {
            val uri = attachment.fileUri ?: continue
            val input = if (uri.startsWith("http")) {
                fileNetworkDataSource.getInputStream(uri)
            } else {
                try {
                    appContext.contentResolver.openInputStream(Uri.parse(uri))
                } catch (e: FileNotFoundException) {
                    throw IllegalStateException("attachment $uri can't be read", e)
                }
            } ?: throw IOException("attachment $uri can't be read")
            val mediaType = (attachment.contentType ?: "application/octet-stream").toMediaTypeOrNull()
                ?: run { input.close(); throw IOException("attachment type ${attachment.contentType}") }
            try {
                writeApi.uploadAttachment(
                    sendKey,
                    attachment.fileName,
                    (attachment.contentSize ?: 0L).toString(),
                    attachment.contentType,
                    index.toString(),
                    UploadRequestBody(mediaType, input),
                ).verify<MailResponse>()
            } finally {
                input.close()
            }
        }
        return attachments.count { it.fileUri != null }
    }

    /**
     * A draft that was reopened is replaced by the save and removed by the send: the server takes
     * its number (kept as originalSN; for a reply or forward that is the original mail).
     */
    private fun replacedDraftSN(type: SendingOperationType, mail: MailEntity): Int? =
        mail.originalSN?.takeIf { type == SendingOperationType.TYPE_SEND_FROM_DRAFT || type == SendingOperationType.TYPE_EDIT_DRAFT }

    private suspend fun send(writeApi: MailWriteApi, type: SendingOperationType, mail: MailEntity, sendKey: String, attachCount: Int) {
        val senderName = appPreferences.accountData?.userName
        val senderAddress = appPreferences.accountData?.primaryEmail
        val to = addresses(mail.toList)
        val cc = addresses(mail.ccList)
        val bcc = addresses(mail.bccList)
        val attachID = if (attachCount > 0) sendKey else null
        val fromMe = mail.toMe ?: 0
        val priority = mail.priority ?: 0
        val draftSN = replacedDraftSN(type, mail)?.toString()
        when (type) {
            SendingOperationType.TYPE_SEND, SendingOperationType.TYPE_SEND_FROM_DRAFT -> writeApi.sendMail(
                senderName, to, cc, bcc, mail.subject, mail.htmlbody, CONTENT_TYPE_HTML, false, true,
                mail.sendType, fromMe, attachID, draftSN, attachCount, 0L, 0, null, null, priority,
                mail.securityLevel, null, false, senderAddress, null, 0, null, null, false, 0, sendKey,
            ).verify<MailResponse>()
            SendingOperationType.TYPE_SAVE_AS_DRAFT, SendingOperationType.TYPE_EDIT_DRAFT -> writeApi.saveDraft(
                senderName, to, cc, bcc, mail.subject, mail.htmlbody, CONTENT_TYPE_HTML, false, true,
                mail.sendType, fromMe, attachID, draftSN, attachCount, 0L, 0, null, null, priority,
                mail.securityLevel, null, false, senderAddress, null, 0, null, false, sendKey,
            ).verify<MailResponse>()
            SendingOperationType.TYPE_NONE -> Unit
        }
    }

    /** The stored JSON list of receivers as the form value: "name" <address>, joined by ";". */
    private fun addresses(json: String?): String? {
        if (json.isNullOrEmpty()) return null
        val list = Json { ignoreUnknownKeys = true }.decodeFromString<List<ReceiverAddress>>(json)
        return list.mapNotNull { receiver ->
            val address = receiver.address ?: return@mapNotNull null
            if (receiver.name.isNullOrEmpty()) address else "\"${receiver.name}\" <$address>"
        }.joinToString(";").ifEmpty { null }
    }

    companion object {
        private const val TAG = "PendingJobWorker"
        private const val WORK_NAME = "PendingJobWorker"
        private const val KEY_WORK_ID = "workId"
        private const val CONTENT_TYPE_HTML = "html"

        /**
         * Queues a run when the network is up; runs queue behind each other, so a mail saved while
         * another is being sent is picked up next. workId names the mail that asked for the run.
         */
        fun enqueue(context: Context, workId: Int? = null) {
            val request = OneTimeWorkRequestBuilder<PendingJobWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .setInputData(workDataOf(KEY_WORK_ID to (workId ?: -1)))
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        }

        fun cancelAll(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }
    }
}
