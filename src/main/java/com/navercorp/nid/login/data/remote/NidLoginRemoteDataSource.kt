/*
 * Turns each login, logout, trusted-ID check and token-deletion request into a suspend call on the
 * injected NidLoginApi. Every call runs inside handleApi, so callers get an NidApiResult instead
 * of the API's raw return value. Arguments are forwarded unchanged, and no call depends on another
 * having run first.
 */
package com.navercorp.nid.login.data.remote

import com.navercorp.nid.base.network.response.NidApiResult
import com.navercorp.nid.base.network.response.handleApi
import com.navercorp.nid.login.base.network.NidLoginApi
import com.navercorp.nid.login.data.remote.dto.ConfidentIdList
import com.navercorp.nid.login.data.remote.dto.DeleteToken
import com.navercorp.nid.login.data.remote.dto.LoginResult
import com.navercorp.nid.login.data.remote.dto.LogoutResult

/**
 * The only state is loginApi, so one instance can serve concurrent coroutines without keeping
 * anything between calls.
 */
class NidLoginRemoteDataSource(
    private val loginApi: NidLoginApi,
) {

    suspend fun getLoginResult(
        params: Map<String, String>,
    ): NidApiResult<LoginResult> {
        return handleApi { loginApi.getLoginResult(params) }
    }

    suspend fun getLogoutResult(
        cookie: String,
        params: Map<String, String>,
    ): NidApiResult<LogoutResult> {
        return handleApi { loginApi.getLogoutResult(cookie, params) }
    }

    suspend fun checkConfidentId(
        cookie: String,
        confidentId: String,
    ): NidApiResult<ConfidentIdList> {
        return handleApi { loginApi.checkConfidentId(cookie, confidentId) }
    }

    suspend fun deleteToken(
        params: Map<String, String>,
    ): NidApiResult<DeleteToken> {
        return handleApi { loginApi.deleteToken(params) }
    }

    /**
     * Unlike getLogoutResult and checkConfidentId, the cookie here is nullable, and a null cookie
     * is passed through to the API as is.
     */
    suspend fun getLoginResultAndToken(
            cookie: String?,
            params: Map<String, String>,
    ): NidApiResult<LoginResult> {
        return handleApi { loginApi.getLoginResultAndToken(cookie, params) }
    }
}
