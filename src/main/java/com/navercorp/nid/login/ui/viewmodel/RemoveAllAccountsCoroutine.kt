package com.navercorp.nid.login.ui.viewmodel

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.ext.sendLogoutFinishedBroadcast
import com.navercorp.nid.login.ext.sendLogoutStartedBroadcast

/**
 * Removes each target id's token, then logs out only if a session remains; otherwise it refreshes
 * the id list. Backup runs on both branches.
 */
internal suspend fun NidSimpleLoginModalViewModel.removeAllAccounts(
    targetIds: List<String>,
    requestReason: LoginRequestReasonForStatistics?,
    cookieDomain: String,
) {
    for (id in targetIds) {
        val token = NidAccountManager.getToken(id) ?: continue
        val tokenSecret = NidAccountManager.getTokenSecret(id) ?: continue
        // The local token is removed before the delete request, which uses the token and secret
        // read just above.
        removeAccount.removeToken(id)
        val deleteResult = deleteToken(token, tokenSecret, cookieDomain, true)
        NidLog.d("NidSimpleLoginModalViewModel", "deleteToken : $deleteResult")
    }

    if (NidLoginManager.isLoggedIn()) {
        val effectiveId = NidLoginManager.getEffectiveId()

        // 로그아웃 시작 브로드캐스트 전송
        NidAppContext.getCtx().sendLogoutStartedBroadcast(effectiveId)

        // 로그아웃 결과 요청 with the session's cookies, cleared after it (전처리) as in logoutWithCredentials.
        val logoutResult = try {
            getLogoutResult(requestReason)
        } finally {
            // 자격 증명과 연관된 로그아웃의 전처리 수행
            logoutPreProcessAssociatedWithCredentials.logout()
        }
        NidLog.d("NidSimpleLoginModalViewModel", "logoutResult : $logoutResult")

        // Missing user or login info stops here, skipping the finish broadcast, the completion
        // flag and the backup.
        val userInfo = logoutResult.userInfo ?: return
        val loginInfo = logoutResult.loginInfo ?: return

        logoutPostProcessAssociatedWithCredentials(userInfo, loginInfo)

        // 아이디와 연관된 로그아웃의 후처리 수행
        logoutPostProcessAssociatedWithID()

        // 로그아웃 완료 브로드캐스트 전송
        NidAppContext.getCtx().sendLogoutFinishedBroadcast()

        _isLogoutCompleted.value = true
        NidLoginManager.backup()
    } else {
        // 일반적인 경우 ID 리스트를 가져옴
        fetchSimpleLoginIdList()
        NidLoginManager.backup()
    }
}
