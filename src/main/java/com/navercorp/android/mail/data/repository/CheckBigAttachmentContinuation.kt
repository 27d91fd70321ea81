/*
 * Checks whether a big attachment named by fid can still be downloaded, and turns the outcome into
 * an ActionState2 for the big-attachment download action. A call to invoke first asks the
 * repository to check storage for fileSize. It then queries the big-file API host with fid. Only
 * four listed result codes replace the default IndexedState. Exceptions map to states by type: API
 * failure gives ResponseState, retryable gives RetryState, IOException gives CancelledState and
 * anything else gives DoneState.
 */
package com.navercorp.android.mail.data.repository

import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.util.MailLogger
import app.exceptions.ApiResponseFailedException
import exceptions.RetryableException
import kotlinx.coroutines.TimeoutCancellationException
import java.io.IOException

class CheckBigAttachmentContinuation(
    private val fid: String?,
    private val repository: MailRepository,
    private val fileSize: Long,
) {
    suspend operator fun invoke(): ActionState2 {
        val actionType = MailActionType.Mail_DownlaodBigAttachment
        var state: ActionState2 = ActionState2.IndexedState(actionType)
        // With no fid, no storage or network call is made and the default IndexedState is
        // returned.
        if (fid == null) {
            return state
        }
        try {
            try {
                repository.invokeCheckStorageEnough(fileSize)
            } catch (e: TimeoutCancellationException) {
                // A timeout here is only logged; the check still goes on.
                e.printStackTrace()
                MailLogger.reportIssue("MailRepository", "checkBigAttachment TimeoutCancellationException")
            }
            val response = repository.mailNetworkDataSource.checkBigAttachment(
                repository.serverHost.bigFileApiBaseUrl,
                fid,
            )
            // A null resultCode, or any code not listed below, leaves state as IndexedState.
            val resultCode = response.resultCode
            if (resultCode != null) {
                // Only these result codes replace the default state.
                when (resultCode) {
                    "NONEXIST_FILE",
                    "DOWNLOAD_DETECTED_VIRUS",
                    "DOWNLOAD_OVER_MAXCOUNT_ERROR",
                    "DOWNLOAD_ELAPSED_TERM_ERROR",
                    -> state = ActionState2.MessageState(actionType, resultCode)
                }
            }
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            state = ActionState2.ResponseState(actionType)
        } catch (e: RetryableException) {
            e.printStackTrace()
            state = ActionState2.RetryState(actionType)
        } catch (e: IOException) {
            e.printStackTrace()
            state = ActionState2.CancelledState(actionType)
        } catch (e: Exception) {
            e.printStackTrace()
            state = ActionState2.DoneState(actionType)
        }
        return state
    }
}
