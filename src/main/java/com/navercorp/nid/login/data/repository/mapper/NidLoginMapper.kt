/*
 * Turns the network results of login-related API calls into auth.user model objects. Every
 * function handles the three NidApiResult cases in the same way. Success copies fields of the
 * response body through conversion extensions. Failure builds an object whose fields are null or
 * an empty list. Exception rethrows the wrapped throwable, so callers get either a model or a
 * thrown error. The object holds no state, so the functions can be called in any order.
 */
package com.navercorp.nid.login.data.repository.mapper

import com.navercorp.nid.base.network.response.NidApiResult
import com.navercorp.nid.login.data.remote.dto.ConfidentIdList
import com.navercorp.nid.login.data.remote.dto.DeleteToken
import com.navercorp.nid.login.data.remote.dto.IdStatus
import com.navercorp.nid.login.data.remote.dto.LoginResult
import com.navercorp.nid.login.data.remote.dto.LogoutResult
import com.navercorp.nid.login.data.remote.dto.OAuth
import com.navercorp.nid.login.data.remote.dto.RSAKey
import auth.user.LoginResult2
import auth.user.NidConfidentIdList
import auth.user.NidDeleteToken
import auth.user.NidIdStatus
import auth.user.NidIdStatusData
import auth.user.SessionInfo

internal object NidLoginMapper {

    /**
     * The id the user typed is handed to toLoginParams, so the user params carry it. oAuth and
     * rsaKey can be missing from the response; the ?. calls then leave those fields null instead
     * of failing.
     */
    fun toNidLoginResult(
        userInputId: String,
        apiResult: NidApiResult<LoginResult>
    ): LoginResult2 = when (apiResult) {
        is NidApiResult.Success -> {
            val oauth: OAuth? = apiResult.data.oAuth
            val rsaKey: RSAKey? = apiResult.data.rsaKey

            LoginResult2(
                loginInfo = apiResult.data.loginInfo.toModel(),
                userInfo = apiResult.data.userInfo.toLoginParams(userInputId),
                oAuth = oauth?.toCredentials(),
                rsaKey = rsaKey?.toKeyParams(),
            )
        }

        is NidApiResult.Failure -> {
            // A failed response carries no body, so all four fields are set to null.
            LoginResult2(
                loginInfo = null,
                userInfo = null,
                oAuth = null,
                rsaKey = null
            )
        }

        is NidApiResult.Exception -> {
            // Because of this rethrow, the function returns normally only for Success and Failure;
            // the same holds for every function below.
            throw apiResult.e
        }
    }

    fun toNidLogoutResult(
        apiResult: NidApiResult<LogoutResult>
    ): SessionInfo = when (apiResult) {
        is NidApiResult.Success -> {
            // User info goes through toEmptyLoginParams, which takes no id, unlike the login
            // mapping above that passes the typed id.
            SessionInfo(
                loginInfo = apiResult.data.loginInfo.toModel(),
                userInfo = apiResult.data.userInfo.toEmptyLoginParams()
            )
        }
        is NidApiResult.Failure -> {
            SessionInfo(null, null)
        }

        is NidApiResult.Exception -> {
            throw apiResult.e
        }
    }

    fun toNidDeleteToken(
        apiResult: NidApiResult<DeleteToken>
    ): NidDeleteToken = when (apiResult) {
        is NidApiResult.Success -> {
            NidDeleteToken(
                loginInfo = apiResult.data.loginInfo.toModel(),
                userInfo = apiResult.data.userInfo.toEmptyLoginParams()
            )
        }

        is NidApiResult.Failure -> {
            NidDeleteToken(null, null)
        }

        is NidApiResult.Exception -> {
            throw apiResult.e
        }
    }

    fun toNidConfidentIdList(
        apiResult: NidApiResult<ConfidentIdList>
    ): NidConfidentIdList = when (apiResult) {
        is NidApiResult.Success -> {
            // The id list is copied into a new mutable list. A failure yields an empty list rather
            // than null, so callers can iterate the result in both cases.
            NidConfidentIdList(
                returnMessage = apiResult.data.returnMessage,
                idList = apiResult.data.idList.toMutableList()
            )
        }

        is NidApiResult.Failure -> {
            NidConfidentIdList(returnMessage = null, idList = mutableListOf())
        }

        is NidApiResult.Exception -> {
            throw apiResult.e
        }
    }

    /**
     * The id states of an id-status upload; entries without an id are left out, an absent flag
     * reads as false.
     */
    fun toNidIdStatusData(
        apiResult: NidApiResult<List<IdStatus>>
    ): NidIdStatusData = when (apiResult) {
        is NidApiResult.Success -> {
            // For example, the entries (id "a", confident flag absent, available true) and (id
            // absent, confident true) give a single NidIdStatus("a", false, true).
            NidIdStatusData(
                apiResult.data.mapNotNull { status ->
                    status.id?.let { NidIdStatus(it, status.isConfidentId == true, status.isAvailable == true) }
                }.toMutableList()
            )
        }

        is NidApiResult.Failure -> {
            NidIdStatusData(mutableListOf())
        }

        is NidApiResult.Exception -> {
            throw apiResult.e
        }
    }
}
