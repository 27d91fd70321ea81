package mailapi

import app.login.remote.LoginApiService
import com.navercorp.nid.base.network.response.handleApi
import com.navercorp.nid.login.data.repository.mapper.NidLoginMapper
import network.NetworkApi
import okhttp3.RequestBody

/**
 * Each call goes through handleApi and then a NidLoginMapper function, so callers receive mapped
 * results.
 */
class MailRepositoryImpl(
    private val api: NetworkApi
) : LoginApiService {
    override suspend fun checkConfidentId(idList: String) =
        NidLoginMapper.toNidConfidentIdList(handleApi { api.checkConfidentId(idList) })

    override suspend fun getIdStatus(body: RequestBody) =
        NidLoginMapper.toNidIdStatusData(handleApi { api.getIdStatus(body) })

    /**
     * The userInputId goes only to the mapper; the request itself carries just the entry point
     * and the parameters.
     */
    override suspend fun requestLogin(userInputId: String, loginEntryPoint: String?, params: Map<String, String>) =
        NidLoginMapper.toNidLoginResult(
            userInputId,
            handleApi { api.login(loginEntryPoint = loginEntryPoint, params = params) }
        )

    override suspend fun requestLoginWithToken(
        userInputId: String,
        loginEntryPoint: String?,
        params: Map<String, String>
    ) =
        NidLoginMapper.toNidLoginResult(
            userInputId,
            handleApi { api.tokenLogin(loginEntryPoint = loginEntryPoint, params = params) }
        )

    override suspend fun deleteToken(params: Map<String, String>) =
        NidLoginMapper.toNidDeleteToken(handleApi { api.deleteToken(params = params) })

    /**
     * Same login request as requestLogin, but mapped with an empty userInputId.
     */
    override suspend fun requestAuthCode(
        loginEntryPoint: String?,
        params: Map<String, String>,
    ) =
        NidLoginMapper.toNidLoginResult(
            "",
            handleApi { api.login(loginEntryPoint = loginEntryPoint, params = params) }
        )

    override suspend fun logout(params: Map<String, String>) =
        NidLoginMapper.toNidLogoutResult(handleApi { api.logout(params = params) })

}
