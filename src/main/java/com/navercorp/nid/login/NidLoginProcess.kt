package com.navercorp.nid.login

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.model.LoginBSTokenDto
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.preference.NidLoginPreferenceManager

/**
 * Login 프로세스 관련 처리 유틸리티
 *
 */
internal object NidLoginProcess {
    const val TAG = "NidLoginProcess"

    /**
     * 계정 등록
     *
     * @param context
     * @param loginType
     * @param tryId 로그인시도 아이디
     * @param loginResult
     */
    fun onLoginResult(
        context: Context,
        loginType: LoginType,
        tryId: String,
        loginResult: LoginResult,
    ) {
        // Sign-up flag is always false on this path; the rest is handled in handleLoginResult.
        handleLoginResult(context, false, loginType, tryId, loginResult)
    }

    /**
     * 로그인 결과 처리
     *
     * @param context
     * @param bSignUp
     * @param loginType
     * @param tryId
     * @param loginResult
     */
    fun handleLoginResult(
        context: Context,
        bSignUp: Boolean,
        loginType: LoginType,
        tryId: String,
        loginResult: LoginResult,
    ) {
        // Shadows the parameter so the server's effective id can replace the id that was tried.
        var tryId = tryId
        // 계정선택시 성공후 얻어온 아이디를 우선으로 사용
        try {
            // A non-empty effective id wins over the tried id. If reading it throws, the error is
            // logged and the passed tryId is kept.
            if (!loginResult.mAccountInfo.mEffectiveId.isNullOrEmpty()) {
                tryId = loginResult.mAccountInfo.mEffectiveId
            }
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }

        if (loginResult.isLoginSuccess()) { // 로그인 성공 처리
            if (loginType.isSimpleLogin()) { // 가입 또는 로그인
                // When the app is signed differently, the token is not stored in the account
                // manager. The confident-id check and last-success id below still run.
                if (NLoginConfigurator.isOtherSigningApp()) {
                    NidLog.d(TAG, "isOtherSigningApp is true")
                } else {
                    NidLog.d(TAG, "isOtherSigningApp is false")
                    saveSimpleLoginToken(context, loginType, loginResult, tryId)
                }

                requestConfidentIdCheck(context, loginType, loginResult)

                // 마지막으로 성공한 간편로그인 아이디 저장
                if (LoginType.GET_TOKEN == loginType || LoginType.TOKEN == loginType) {
                    NidLoginPreferenceManager.lastSuccessSimpleId = tryId
                }
            }
        } else if (loginResult.isLoginFail()) { // 로그인 실패 처리
            // 토큰으로 로그인시 로그인 실패 시 토큰을 무효화 한다.
            if (loginType.isMakeTokenInvalidWhenAuthFail() && (LoginResult.LoginResultType.OAUTH_FAULT == loginResult.mLoginResultInfo.mResultCode)) {
                NidAccountManager.invalidateToken(tryId)
            }
        }

        // 로그인 완료를 알린다.
        if (loginType.isSaveResult()) {
            // Local broadcast limited to this package. A failure is logged and does not stop the
            // backup below.
            try {
                // Local Broadcast
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(
                        Intent("com.nhn.android.nid.login.finished")
                            .setPackage(context.packageName)
                    )
            } catch (e: Exception) {
                NidLog.w(TAG, e)
            }
        }

        // 로그인 성공시 NidLoginManager 상태정보 객체를 백업
        if (loginResult.isLoginSuccess() && loginType != LoginType.BS_TOKEN_LOGIN) {
            NidLoginManager.backup()
        }
    }

    @JvmStatic
    private fun saveSimpleLoginToken(
        context: Context,
        loginType: LoginType,
        loginResult: LoginResult,
        id: String
    ) {
        // NidAccount 에 OAuth Token 정보를 생성 또는 업데이트 한다.
        if (loginType.isSaveSimpleToken() && NidAccountManager.isAbleAddingSimpleLoginAccount(context, id)) {
            var resultToken = loginResult.mLoginResultInfo.mResultToken
            var resultTokenSecret = loginResult.mLoginResultInfo.mResultTokenSecret

            if (LoginDefine.DEVELOPER_VERSION) NidLog.d(
                TAG,
                "loginType:$loginType"
            )

            try {
                // 결과 토큰이 없으면 NidAccountManager에 기존에 있던 토큰을 가져온다.
                if (resultToken.isNullOrEmpty()) {
                    resultToken = NidAccountManager.getToken(id)
                }
                // 그래도 토큰이 없으면 빈 토큰 표시값을 사용한다.
                if (resultToken.isNullOrEmpty()) {
                    resultToken =
                        "EmptyBy${LoginDefine.SVC}_${LoginDefine.VERSION}"
                }

                // 로그인시 결과 토큰시크릿이 없으면, NidAccountManager에 기존에 있던 값을 가져오도록 한다.
                if (resultTokenSecret.isNullOrEmpty()) {
                    resultTokenSecret = NidAccountManager.getTokenSecret(id)
                }

                // The secret follows the same order, resolved inline, so an empty secret is never
                // stored.
                NidAccountManager.setAccountOnManager(
                    context,
                    id,
                    resultToken,
                    if (resultTokenSecret.isNullOrEmpty()) "EmptyBy${LoginDefine.SVC}_${LoginDefine.VERSION}" else resultTokenSecret
                )

                if (LoginType.BS_TOKEN_LOGIN == loginType) {
                    // BS 토큰 로그인으로 설정된 값은 복원된 계정정보라는 것을 저장해 둠
                    NidAccountManager.setRestoredBST(id)
                }
            } catch (e: SecurityException) {
                NidLog.w(TAG, e)
                NidAppContext.toast(
                    String.format(
                        context.getString(R.string.nid_manage_account_required_to_add_account_exception_message),
                        NidAccountManager.getAuthenticatorAppName(context)
                    )
                )
            }
        }
    }

    /**
     * 쿠키로 받은 BS토큰 로그인시 사용되는 BS 정보로부터 계정등록하기.<br></br>
     * 간편로그인 계정 정보들, 유저정보를 관리하기 위해 필요한 정보<br></br>
     * 즉 BS토큰이 없어도 될만큼의 정보
     *
     * @param context
     * @param result
     * @param cookies
     */
    fun restoreAccountsFromBsToken(context: Context, result: LoginBSTokenDto, cookies: Map<String, List<String>>) {
        val loginType = LoginType.BS_TOKEN_LOGIN

        // 로그인 시작됨을 알림
        notifyLoginStarted(context, loginType, null)

        val cookieList = mutableListOf<String>().apply {
            addAll(NidCookieManager.getInstance().getCookieFromHeader(cookies))
        }
        // Cookies from the response headers are stored before the result is processed, so later
        // steps see the restored session.
        NidCookieManager.getInstance().setCookie("https://nid.naver.com/login/api/bs", cookieList)

        // 유저 정보 규격에 맞춰 담기. 기존 토큰 로그인시 로그인 성공 처리를 위해...
        val loginResult = LoginResult()
        loginResult.setLoginResultData(result)

        // 로그인 성공시 처리 (기타 로그인 성공시 값들 처리)
        loginResult.processAfterLogin(
            context,
            true,
            true,
            "",
            loginType
        ) // 로그인 성공 처리

        // 로그인 결과 등록
        onLoginResult(context, loginType, result.userInfo.id.orEmpty(), loginResult)

        NidLoginPreferenceManager.isSuccessRestoreAccount = true

        // 계정추가
        for (simpleToken in result.simpleTokenList) {
            // 현재(현재로그인 된) 계정이 아닌경우만 처리
            if (simpleToken.id == result.userInfo.id) continue

            // A SecurityException is caught per account, so one refused account does not stop the
            // others.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(context, simpleToken.id)) {
                if (LoginDefine.DEVELOPER_VERSION) NidLog.d(
                    TAG,
                    "loginType:$loginType"
                )
                try {
                    NidAccountManager.setAccountOnManager(
                        context, simpleToken.id,
                        simpleToken.simpleToken, simpleToken.simpleTokenSecret
                    )

                    // BS 토큰 로그인으로 설정된 값은 복원된 계정정보라는 것을 저장해 둠
                    NidAccountManager.setRestoredBST(simpleToken.id)
                } catch (e: SecurityException) {
                    NidLog.w(TAG, e)
                    NidAppContext.toast(
                        String.format(
                            context.getString(R.string.nid_manage_account_required_to_add_account_exception_message),
                            NidAccountManager.getAuthenticatorAppName(context)
                        )
                    )
                }
            }
            // Runs even when the account was not added above. Failures are printed and the loop
            // moves on.
            try {
                // confident 조회하지 않고, 쿠키로 넘어온 경우 기 체크된 상태로 간주
                val confidentId = simpleToken.confidentId
                if (!confidentId.isNullOrEmpty()) {
                    saveConfidentId(context, simpleToken.id, confidentId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * FindId 로그인 결과 처리<br></br>
     */
    @Suppress("DEPRECATION")
    fun handleFindIdLogin(loginResult: LoginResult) {
        // Uses the application context, because no caller context is given.
        val context: Context = NidAppContext.ctx
        val loginType = LoginType.FIND_ID_LOGIN
        if (loginType.isSimpleLogin()) {
            // 마지막으로 시도한 간편로그인 아이디를 초기화
            NidLoginPreferenceManager.lastTrySimpleId = null
        }

        // Unlike handleLoginResult, this path sends no finished broadcast and does not back up
        // NidLoginManager.
        loginResult.processAfterLogin(
            NidAppContext.ctx,
            true,
            false,
            "",
            loginType
        )

        // 로그인 성공시 전달해줄 아이디값
        var tryId = loginResult.mAccountInfo.getResultId()
        // 서버에서 내려오는 effectiveId 가 있으면 우선 사용하도록 한다.
        try {
            if (!loginResult.mAccountInfo.mEffectiveId.isNullOrEmpty()) {
                tryId = loginResult.mAccountInfo.mEffectiveId
            }
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }

        // 로그인 결과 처리
        if (loginResult.isLoginSuccess()) { // 로그인 성공 처리
            if (loginType.isSimpleLogin()) { // 가입 또는 로그인
                if (NLoginConfigurator.isOtherSigningApp()) {
                    NidLog.d(TAG, "isOtherSigningApp is true")
                } else { // 서명이 같은 경우만 계정을 추가해 주도록 한다.
                    NidLog.d(TAG, "isOtherSigningApp is false")
                    saveSimpleLoginToken(context, loginType, loginResult, tryId)
                }

                requestConfidentIdCheck(context, loginType, loginResult)

                // 마지막으로 성공한 간편로그인 아이디 저장
                if (LoginType.GET_TOKEN == loginType || LoginType.TOKEN == loginType) {
                    NidLoginPreferenceManager.lastSuccessSimpleId = tryId
                }
            }
        } else if (loginResult.isLoginFail()) { // 로그인 실패 처리
            // 토큰으로 로그인시 로그인 실패 시 토큰을 무효화 한다.
            if (loginType.isMakeTokenInvalidWhenAuthFail() && (LoginResult.LoginResultType.OAUTH_FAULT == loginResult.mLoginResultInfo.mResultCode)) {
                NidAccountManager.invalidateToken(tryId)
            }
        }
    }

    /**
     * 간편로그인 ConfidentId 정보 유/무 체크
     *
     * @param context
     * @param loginType
     * @param loginResult
     */
    private fun requestConfidentIdCheck(
        context: Context,
        loginType: LoginType,
        loginResult: LoginResult,
    ) {
        // Always false on this path.
        var isSharedNaverLogin = false
        try {
            // If a confident id is already present, it is saved and no server request is made. An
            // exception here falls through to the SNS check.
            val confidentId = loginResult.mAccountInfo.mConfidentId
            // Confident Id 존재 유무를 체크하여 없는 경우만 서버 요청을 수행하도록 한다.
            if (!confidentId.isNullOrEmpty()) {
                // 간편로그인 마지막 계정에 대한 ConfidentId 정보를 일단 저장하도록 한다.
                saveConfidentId(
                    context,
                    loginResult.mAccountInfo.mEffectiveId, confidentId
                )
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only SNS_LOGIN asks the server when the id is missing; other types do nothing.
        if (LoginType.SNS_LOGIN == loginType) {
            // SNS 로그인은 바로 Confident 체크를 하도록 한다.
            NaverNidConnection().requestCheckConfidentId(
                context, true, NidAccountManager.getAccountList(), isSharedNaverLogin,
                LoginResponseCallback(context)
            )
        }
    }

    fun saveConfidentId(context: Context, loginTryId: String?, confidentId: String?) {
        // Null or empty ids are a no-op.
        if (confidentId.isNullOrEmpty()) return

        // The last argument is true when at least one account is registered at the time of the
        // call.
        NidAccountManager.setHasConfidentId(
            context,
            loginTryId,
            true,
            confidentId,
            NidAccountManager.getAccountCount() > 0
        )
    }

    /**
     * 로그인 시작됨과 시작의 사용자 정보를 방송
     *
     * @param context
     * @param loginType
     * @param tryId : 로그인을 시도한 아이디 정보
     */
    fun notifyLoginStarted(context: Context, loginType: LoginType, tryId: String?) {
        if (loginType.isSaveResult()) {
            try {
                val intent =
                    Intent("com.nhn.android.nid.login.started")
                val manager: NidLoginManager = NidLoginManager
                // 로그인 이전 사용자 정보를 포함하도록 한다.
                if (manager.isLoggedIn()) {
                    intent.putExtra("id", manager.getEffectiveId())
                    intent.putExtra(
                        "fid", NaverAccount.getRidOfNaverEmail(
                            manager.getNaverFullId()
                        )
                    )
                    intent.putExtra(
                        "try_id",
                        NaverAccount.getEffectiveIdFromFullId(
                            NaverAccount.getRidOfNaverEmail(
                                tryId
                            )
                        )
                    )
                    intent.putExtra("cookie", manager.getCookie())
                }
                intent.setPackage(context.packageName)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } catch (e: Exception) {
                NidLog.w(TAG, e)
            }
        }

        // 간편로그인 이면 시도한 계정 설정한다
        if (loginType.isSimpleLogin()) { // 가입 또는 로그인시 마지막 로그인을 시도한 작업을 마지막으로 설정
            // Runs even when tryId is null, which clears the last tried id.
            NidLoginPreferenceManager.lastTrySimpleId = tryId
        }
    }

    /**
     * 로그인 성공시 로그인 성공 문구 제작
     */
    @Keep
    fun getLoginSuccessMessage(context: Context): String {
        // A null id becomes an empty string.
        var effectiveId = NidLoginManager.getEffectiveId() ?: ""

        // Ids over six characters are cut, e.g. "abcdefgh" becomes "abcdef...". Ids of six or
        // fewer stay as they are.
        if (effectiveId.length > 6) {
            effectiveId = "${effectiveId.substring(0, 6)}..."
        }

        return String.format(
            context.getString(R.string.nid_login_success),
            effectiveId
        )
    }
}
