package com.navercorp.android.mail.data.repository

import android.content.Context
import app.account.AppPreferences
import app.exceptions.MailException
import com.navercorp.android.mail.data.local.database.di.MailDatabaseModule
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.data.network.UserAgentProvider
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import com.navercorp.android.mail.data.network.datasource.LoginNetworkDataSource
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.nid.login.NidLoginManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Singleton
class EnvironmentRepository @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val mailHeader: UserAgentProvider,
    private val appPreferences: AppPreferences,
    private val loginDataSource: LoginNetworkDataSource,
    private val environmentDataSource: EnvironmentDataSource,
    private val _lastLoginState: MutableStateFlow<LoginState>,
) {
    /**
     * 접속한 계정의 설정 정보를 업데이트한다.
     *
     * 실행에 실패한 경우, 저장된 계정 데이터가 있고 계정이 바뀌지 않았으면 로그인 성공으로 처리한다.
     */
    private fun requestLogin(producerScope: ProducerScope<in LoginState>, isForced: Boolean) {
        producerScope.launch {
            // The !! runs outside runCatching, so a null id throws here and never reaches the
            // onFailure fallback.
            val loggedInId = NidLoginManager.getEffectiveId()!!
            val lastId = appPreferences.loadAccountForId(loggedInId)
            val idChanged = loggedInId != lastId

            MailDatabaseModule.closeDatabase()
            MailLogger.setUserId(loggedInId)

            // Each step runs only after the previous one succeeds; the first exception skips the
            // remaining steps and goes to onFailure.
            runCatching {
                loginDataSource.requestReferer()
            }.mapCatching { url ->
                mailHeader.setReferer(url.referer)
                loginDataSource.requestConfiguration()
            }.mapCatching { configuration ->
                appPreferences.updateAccountFromConfig(configuration)

                // With no stored account data, the spam delete type is not requested and null
                // reaches the next step, so it is not saved.
                appPreferences.accountData?.let {
                    if (!configuration.hasAppAuthValue) {
                        MailLogger.reportIssue("EnvironmentRepository", "AppAuto is false")
                        // A MailException here always leads to logout, with no fallback to stored
                        // data.
                        throw MailException()
                    }
                    environmentDataSource.requestSpamDeleteType()
                }
            }.mapCatching { type ->
                type?.let {
                    appPreferences.accountData?.apply {
                        setSpamDeleteType(it)
                        appPreferences.saveAccountData()
                    }
                }
                loginDataSource.requestProfile()
            }.mapCatching { profile ->
                val profileUrl = profile.profileImageUrlValue
                // A null or empty URL keeps the profile URL already stored.
                if (!profileUrl.isNullOrEmpty()) {
                    appPreferences.accountData?.setProfileUrl(profileUrl)
                    appPreferences.saveAccountData()
                }
                updateTrashUsage()
            }.onSuccess {
                notifyLogin(producerScope, isForced, idChanged, loggedInId, lastId)
            }.onFailure { e ->
                MailLogger.reportWithThrowable("EnvironmentRepository",
                    "Log in failed", e)
                if (e is MailException) {
                    NidLoginManager.logout(context, null)
                } else {
                    appPreferences.accountData?.let {
                        // A first login (no stored id) or the same account keeps the saved data
                        // and still counts as logged in. A different account, or no account data,
                        // logs out.
                        if (lastId == null || loggedInId == lastId) {
                            appPreferences.saveAccountData()
                        } else {
                            null
                        }
                    }?.let {
                        notifyLogin(producerScope, isForced, idChanged, loggedInId, lastId)
                    } ?: NidLoginManager.logout(context, null)
                }
            }
        }
    }
}
