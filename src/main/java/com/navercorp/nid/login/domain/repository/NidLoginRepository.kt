/*
 * Declares the operations the login use cases rely on. Some are suspend calls such as login, token
 * deletion, logout and the confident-id check. Others are plain calls that read or write locally
 * kept login state, such as the last tried provider, user id and access token, the last login
 * outcome and the stored RSA key. The suspend calls that return results return nullable types.
 * GetLoginResultAndTokenByIDPAccessToken pairs the save and load calls: it saves provider, user id
 * and access token when reading fresh intent data and loads them back on a later call.
 */
package com.navercorp.nid.login.domain.repository

import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.domain.vo.NidConfidentIdList
import com.navercorp.nid.login.domain.vo.NidDeleteToken
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidLogoutResult
import com.navercorp.nid.login.domain.vo.NidRSAKey
import auth.user.NidUserInfo

interface NidLoginRepository {
    suspend fun login(
        userInputId: String,
        parameters: Map<String, String>
    ): NidLoginResult?

    suspend fun checkConfidentId(
        cookie: String,
        idList: String
    ): NidConfidentIdList?

    suspend fun deleteToken(
        parameters: Map<String, String>
    ): NidDeleteToken?

    suspend fun loginAndGetToken(
        userInputId: String,
        entryPoint: String?,
        parameters: Map<String, String>
    ): NidLoginResult?

    suspend fun logout(
        cookie: String,
        parameters: Map<String, String>
    ): NidLogoutResult?

    fun invalidateToken(token: String)

    fun disableSingleSignOn()

    fun initEffectiveId()

    fun initNaverFullId()

    fun setConfidentIdToAccountManager(parameters: Map<String, String>)

    fun saveConfidentId(cookie: String, value: String)

    suspend fun removeAccount(id: String)

    /**
     * Nullable because the IDP use case saves null here when encoding the provider token fails.
     */
    fun loadLastTryAccessToken(): String?

    fun loadLastTryIDProvider(): NidIDPType

    fun loadLastTryUserId(): String?

    fun saveLastLoginData(userId: String, loginType: LoginType)

    fun saveLastLoginFailed(loginFailType: LoginFailType)

    fun saveLastLoginSuccessId(value: String)

    fun saveLastTryAccessToken(accessToken: String?)

    fun saveLastTryIDProvider(value: String)

    fun saveLastSuccessSimpleId(value: String)

    fun saveLastTrySimpleId(value: String)

    fun saveLastRequestRefreshTime()

    /**
     * Accepts null: the IDP use case saves the intent's SNS_ID exactly as read, and that extra may
     * be absent.
     */
    fun saveLastTryUserId(userId: String?)

    fun loadNidRSAKey(): NidRSAKey

    fun deleteNidRSAKey()

    fun getNidRSAKeyIssueTime(): Long

    /**
     * The issue time is kept next to the key parts so getNidRSAKeyIssueTime can read it back
     * without loading the whole key.
     */
    fun saveNidRSAKey(modulus: String, exponent: String, sessionKey: String, issueTime: Long)

    fun saveNidLoginResult(userInfo: NidUserInfo, loginInfo: NidLoginInfo)

    fun addAccount(id: String, encId: String, cookieString: String)
}
