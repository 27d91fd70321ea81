package com.navercorp.android.mail.data.repository

import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.Pop3Account
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import com.navercorp.android.mail.domain.DateUtils
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.apache.commons.text.StringEscapeUtils
import app.account.AppPreferences
import app.settings.model.ExternalMailRemoteMail

@Singleton
class EnvironmentRepository @Inject constructor(
    private val appPreferences: AppPreferences,
    private val environmentDataSource: EnvironmentDataSource
) {

    /**
     * Stays empty until an import finishes with stored account data.
     */
    private val _pop3AccountList = MutableStateFlow<List<Pop3Account>>(emptyList())

    /**
     * Requests the import of [pop3Account] into the internal mailbox and polls
     * until the import has finished or the attempts run out.
     */
    suspend fun importPop3(pop3Account: Pop3Account): Status {
        val action = MailActionType.Environment_ImportPop3

        // Nothing to request while the POP3 account is already importing
        return if (pop3Account.isImporting()) {
            // Returned without sending a new import request.
            Status.Started(type = action)
        } else {
            // The request takes a semicolon-terminated list, so a single account 42 is sent as
            // "42;".
            val accountSn = "${pop3Account.accountSn};"
            try {
                // Request the import of the POP3 account to the internal mailbox
                environmentDataSource.requestPop3Import(accountSnList = accountSn)

                /**
                 * Fetch the environment peroidically
                 * until the import is completed or the timeout is reached
                 */
                delay(3000)

                var fetched: ExternalMailRemoteMail? = null
                // Up to 18 status polls with a 10 s pause after each one that is still importing,
                // so after the 3 s initial wait the loop can take about 183 s before giving up.
                for (i in 0 until 18) {
                    val next = environmentDataSource.fetchPop3Status()
                    // Only an explicit false ends the wait; a null response counts as still
                    // importing.
                    if (next?.isImportingPop3Mails() == false) {
                        fetched = next
                        break
                    }
                    delay(TIMEOUT_MILLIS)
                }

                // The import did not finish within the attempts
                if (fetched == null) {
                    // Also reached when every poll returned null.
                    return Status.Cancelled(type = action)
                }

                // Map the external mail remote mail to the POP3 account list
                val popAccountList = fetched.extPop3OptionList.orEmpty().map { popOption ->
                    Pop3Account(
                        accountSn = popOption.pop3Sn,
                        closed = popOption.isClosedValue(),
                        serviceName = popOption.serviceName,
                        userId = popOption.userId,
                        fromAddress = StringEscapeUtils.unescapeHtml4(popOption.folderName).substringBefore("/"),
                        folderSn = popOption.folderSn,
                        lastRetrieveTime = DateUtils.reformatTimestamp(input = popOption.lastRetrieveTime),
                        lastStatusResult = popOption.lastStatus?.result,
                        lastStatusMessage = popOption.lastStatus?.message
                    )
                }

                // Update the POP3 account list in the cached preference and in the state
                appPreferences.getAccountData()?.let { accountData ->
                    accountData.pop3AccountList = popAccountList
                    // Without stored account data, neither the preference nor the state flow is
                    // updated, yet the status check below still runs.
                    appPreferences.saveAccountData()
                    _pop3AccountList.update { popAccountList }
                }

                // Check if the POP3 account has been imported in the internal mailbox by lastStatus result
                val isImported = popAccountList.any {
                    // A null lastStatusResult counts as not imported, as does a closed account or
                    // one missing from the list.
                    it.accountSn == pop3Account.accountSn &&
                            !it.closed &&
                            it.lastStatusResult == true
                }
                if (isImported) {
                    Status.Pending(type = action)
                } else {
                    Status.Cancelled(type = action)
                }
            } catch (e: MailException) {
                // The generic Exception clause must stay last so these specific exceptions reach
                // their own branches.
                handleMailException()

                // Return Cancelled if a mail exception is thrown
                Status.Cancelled(type = action)
            } catch (e: ApiResponseFailedException) {
                e.printStackTrace()
                // Return the mail response as result
                Status.Responded(
                    type = action,
                    result = e.mailResponseCopy
                )
            } catch (e: IOException) {
                e.printStackTrace()

                // Return Stopped if IO exception is thrown
                Status.Stopped(type = action)
            } catch (e: Exception) {
                e.printStackTrace()

                // Return Cancelled if any other exception is thrown
                Status.Cancelled(type = action)
            }
        }
    }

    companion object {
        /**
         * Used as the pause between status polls, not as an overall limit.
         */
        private const val TIMEOUT_MILLIS = 10000L // 10 seconds
        const val STATE_ACTIVE = 1
        const val MODE_ALTERNATE = 2

        val fromNameInvalidChar: CharArray = charArrayOf()
    }

}
