package com.navercorp.android.mail.data.repository

import app.account.AppPreferences
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailSender
import com.navercorp.android.mail.data.model.NoticeUpdateInfo
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class EnvironmentRepository @Inject constructor(
    private val appPreferences: AppPreferences,
    private val environmentDataSource: EnvironmentDataSource,
) {
    /**
     * Read once at construction; later changes come only through this class.
     */
    private val _passwordEnabled = MutableStateFlow(appPreferences.isPasswordEnabled())

    private val _fromNameList = MutableStateFlow<List<MailSender>>(emptyList())

    private val _needNewBadgeOfFontSize = MutableStateFlow(appPreferences.needNewBadgeOfFontSize)

    companion object {
        const val DEFAULT_MODE = 1
        const val MODE_ALTERNATE = 2
        private const val TIMEOUT_MILLIS = 10000L

        fun loadCharArray(): CharArray {
            return CHARS
        }
    }

    /**
     * Missing account data and a null fromNameList both reach the MailException branch, so either
     * case returns Cancelled after clearTemporaryState.
     */
    suspend fun deleteFromNameList(fromName: String): Status {
        val action = MailActionType.Environment_DeleteFromName
        return try {
            appPreferences.accountData?.let {
                it.fromNameList?.let { list ->
                    list.forEach { name ->
                        // Names are compared with line breaks flattened to spaces; only entries flagged "Y" are deleted.
                        if (name.name?.replace('\n', ' ') == fromName && name.useYn == "Y") {
                            val id = name.id
                            if (id != null) {
                                // The server delete runs first; if it throws, the local list and
                                // saved preferences stay unchanged.
                                environmentDataSource.deleteFromName(id)
                                list.remove(name)
                                appPreferences.saveAccountData()
                                val mailSenders = it.mailSenderList
                                // The flow takes mailSenderList from the account data, not the
                                // edited fromNameList.
                                _fromNameList.update { mailSenders }
                                // This returns from the whole function, so only the first matching
                                // entry is deleted and iteration never resumes after the removal.
                                return Status.Resolved(action)
                            }
                        }
                    }
                }
            } ?: throw MailException()
            // Reached when no entry matches, or every matching entry has a null id.
            Status.NotFound(action)
        } catch (e: MailException) {
            clearTemporaryState()
            Status.Cancelled(action)
        } catch (e: ApiResponseFailedException) {
            e.printStackTrace()
            Status.Responded(action, e.mailResponseCopy)
        } catch (e: IOException) {
            e.printStackTrace()
            Status.Stopped(action)
        } catch (e: Exception) {
            e.printStackTrace()
            Status.Cancelled(action)
        }
    }

    fun getAccountName(): String? {
        return appPreferences.accountData?.accountName
    }

    /**
     * Turns the app password off if [password] matches the stored one.
     * Returns true when no password is set or it was turned off.
     */
    fun disablePassword(password: String): Boolean {
        // An already disabled password returns true without checking the given one.
        if (!appPreferences.isPasswordEnabled()) {
            return true
        }
        if (appPreferences.getPasswordHash() != hashPassword(password)) {
            return false
        }
        appPreferences.setPasswordEnabled(false)
        appPreferences.setPasswordHash(null)
        _passwordEnabled.update { false }
        return true
    }

    fun getNoticeUpdateInfo(): NoticeUpdateInfo? {
        return appPreferences.noticeUpdateInfo
    }

    fun clearNewBadgeOfFontSize() {
        appPreferences.needNewBadgeOfFontSize = false
        _needNewBadgeOfFontSize.update { false }
    }

}
