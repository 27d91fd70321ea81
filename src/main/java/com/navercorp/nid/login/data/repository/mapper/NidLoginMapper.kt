package com.navercorp.nid.login.data.repository.mapper

import com.navercorp.nid.base.network.response.NidApiResult
import com.navercorp.nid.login.data.remote.dto.ConfidentIdList
import com.navercorp.nid.login.data.remote.dto.DeleteToken
import com.navercorp.nid.login.data.remote.dto.LoginResult
import com.navercorp.nid.login.data.remote.dto.LogoutResult
import com.navercorp.nid.login.data.remote.dto.OAuth
import com.navercorp.nid.login.data.remote.dto.RSAKey
import com.navercorp.nid.login.domain.vo.NidConfidentIdList
import com.navercorp.nid.login.domain.vo.NidDeleteToken
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidLogoutResult

/**
 * Converts network results to domain values. Each function maps Success to filled fields and
 * Failure to an empty value, and rethrows Exception, so callers get transport errors as throws
 * rather than as empty results.
 */
internal object NidLoginMapper {

    fun toNidLoginResult(
        userInputId: String,
        apiResult: NidApiResult<LoginResult>
    ): NidLoginResult = when (apiResult) {
        is NidApiResult.Success -> {
            // OAuth and the RSA key may be absent from a successful login, so they map to null,
            // while login and user info are always converted.
            val oauth: OAuth? = apiResult.data.oAuth
            val rsaKey: RSAKey? = apiResult.data.rsaKey

            NidLoginResult(
                loginInfo = apiResult.data.loginInfo.toVO(),
                userInfo = apiResult.data.userInfo.toVO(userInputId),
                oAuth = oauth?.toVO(),
                rsaKey = rsaKey?.toVO(),
            )
        }

        is NidApiResult.Failure -> {
            // A server-side failure still yields a non-null result with every field null.
            NidLoginResult(
                loginInfo = null,
                userInfo = null,
                oAuth = null,
                rsaKey = null
            )
        }

        is NidApiResult.Exception -> {
            throw apiResult.e
        }
    }

    fun toNidLogoutResult(
        apiResult: NidApiResult<LogoutResult>
    ): NidLogoutResult = when (apiResult) {
        is NidApiResult.Success -> {
            NidLogoutResult(
                loginInfo = apiResult.data.loginInfo.toVO(),
                userInfo = apiResult.data.userInfo.toVO()
            )
        }
        is NidApiResult.Failure -> {
            NidLogoutResult(null, null)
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
                loginInfo = apiResult.data.loginInfo.toVO(),
                userInfo = apiResult.data.userInfo.toVO()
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
            NidConfidentIdList(
                returnMessage = apiResult.data.returnMessage,
                idList = apiResult.data.idList
            )
        }

        is NidApiResult.Failure -> {
            // Failure yields an empty list rather than null, so callers can iterate without a null
            // check.
            NidConfidentIdList(returnMessage = null, idList = emptyList())
        }

        is NidApiResult.Exception -> {
            throw apiResult.e
        }
    }
}
