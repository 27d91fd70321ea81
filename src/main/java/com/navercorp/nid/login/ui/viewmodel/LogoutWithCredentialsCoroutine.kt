package com.navercorp.nid.login.ui.viewmodel

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics

internal suspend fun NidSimpleLoginModalViewModel.logoutWithCredentials(
    loginBroadcaster: LoginBroadcaster,
    requestReason: LoginRequestReasonForStatistics?,
) {
    // Read before any logout step runs, so the start broadcast carries the id as it was.
    val effectiveId = NidLoginManager.getEffectiveId()

    // 로그아웃 시작 브로드캐스트 전송
    loginBroadcaster.sendLogoutStartBroadcast(effectiveId)

    // 로그아웃 결과 요청: the request carries the session's cookies (the server ends that
    // session); the pre-process clears them after it, also when the request fails.
    val logoutResult = try {
        getLogoutResult(requestReason)
    } finally {
        // 자격 증명과 연관된 로그아웃의 전처리 수행
        logoutPreProcessAssociatedWithCredentials.logout()
    }
    NidLog.d("NidSimpleLoginModalViewModel", "logoutResult : $logoutResult")

    // If user or login info is missing, the function stops here: no post-processing, finish
    // broadcast or backup, and completion is never flagged.
    val userInfo = logoutResult.userInfo ?: return
    val loginInfo = logoutResult.loginInfo ?: return

    // 자격 증명과 연관된 로그아웃의 후처리 수행
    logoutPostProcessAssociatedWithCredentials(userInfo, loginInfo)
    logoutPostProcessAssociatedWithID()

    // 로그아웃 완료 브로드캐스트 전송
    loginBroadcaster.sendLogoutFinishBroadcast()

    // NidLoginManager 백업 및 로그아웃 완료 상태 설정
    NidLoginManager.backup()
    _isLogoutCompleted.value = true
}
