package com.navercorp.android.mail.data.repository

import app.account.AppPreferences
import account.FromName
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import java.io.IOException
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
internal class EnvironmentRepository(
    private val appPreferences: AppPreferences,
    private val environmentDataSource: EnvironmentDataSource,
) {
    private val _lastActionResult = MutableStateFlow<Status>(Status.Idle)

    /**
     * These flows are seeded once from preferences when the repository is built and are never
     * updated in this class.
     */
    private val useVipFolder: StateFlow<Boolean> = MutableStateFlow(appPreferences.useVipFolder)
    private val _fromName = MutableStateFlow(appPreferences.accountData?.selectedFromName.orEmpty())
    private val _fromNameList = MutableStateFlow(appPreferences.accountData?.toSenderList() ?: emptyList())
    private val useSignature: StateFlow<Boolean> = MutableStateFlow(appPreferences.useSignature)
    private val useTrash: StateFlow<Boolean> = MutableStateFlow(appPreferences.useTrash)

    internal suspend fun addFromName(name: String): Status {
        val action = MailActionType.Environment_AddFromName

        // Reject names that are too long, contain invalid characters or are already registered.
        if (name.length > 40) {
            return Status.Started(action)
        } else if (name.indexOfAny(Companion.FROM_NAME_INVALID_CHAR) >= 0) {
            return Status.Started(action)
        } else if (_fromNameList.value.any { it.displayName == name }) {
            return Status.Started(action)
        }

        // Every failure maps to a status instead of escaping. MailException covers missing account
        // data and a null add result; it is caught before the generic Exception so it reaches
        // handleAccountError.
        return try {
            val accountData = appPreferences.accountData ?: throw MailException()
            environmentDataSource.addFromName(name)?.let { email ->
                accountData.selectedFromName = email
                // Entries with a missing field are skipped.
                environmentDataSource.getFromNameList()?.mapNotNull { t ->
                    FromName(
                        email = t.email ?: return@mapNotNull null,
                        displayName = t.displayName ?: return@mapNotNull null,
                        status = t.status ?: return@mapNotNull null,
                    )
                }?.let { accountData.fromNameList = it }
                // Persist first, then publish to the flows. If getFromNameList returned null, the
                // stored list stays unchanged but the new selection is still saved.
                appPreferences.saveAccountData()
                _fromName.value = email
                _fromNameList.value = accountData.toSenderList()

                Status.Pending(action)
            } ?: run {
                throw MailException()
            }
        } catch (e: MailException) {
            handleAccountError()
            Status.Cancelled(action)
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            // A rejected API call carries the server response back to the caller; network failures
            // map to Stopped instead.
            Status.Responded(action, e.mailResponseCopy)
        } catch (e: IOException) {
            e.printStackTrace()
            Status.Stopped(action)
        } catch (e: Exception) {
            e.printStackTrace()
            Status.Cancelled(action)
        }
    }

    val useSignatureFlow: StateFlow<Boolean>
        get() = useSignature

    fun changePassword(oldPassword: String, newPassword: String): Boolean =
        if (!appPreferences.isPasswordEnabled) {
            false
        } else if (hashPassword(oldPassword) == appPreferences.passwordHash) {
            appPreferences.passwordHash = hashPassword(newPassword)
            true
        } else {
            false
        }

    val useTrashFlow: StateFlow<Boolean>
        get() = useTrash

    fun checkPassword(password: String): Boolean =
        hashPassword(password)?.let { it == appPreferences.passwordHash } ?: false

    val useVipFolderFlow: StateFlow<Boolean>
        get() = useVipFolder

    fun resetLastActionResult() {
        _lastActionResult.value = Status.Idle
    }

    internal fun getUserEmail(): String? = appPreferences.accountData?.primaryEmail

    companion object {
        /**
         * A from-name containing any of these characters is rejected before any request is made.
         */
        val FROM_NAME_INVALID_CHAR = charArrayOf(
            '@',
            '<',
            '>',
            '/',
            '*'
        )
    }
}
