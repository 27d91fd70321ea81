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
    override suspend fun fetchNonce(param: String) =
        NidLoginMapper.toNidConfidentIdList(handleApi { api.getNonce(param) })

    override suspend fun uploadFile(file: RequestBody) =
        NidLoginMapper.toNidIdStatusData(handleApi { api.upload(file) })

    /**
     * The url goes only to the mapper; the request itself carries just the token and headers.
     */
    override suspend fun requestLogin(url: String, userToken: String?, header: Map<String, String>) =
        NidLoginMapper.toNidLoginResult(
            url,
            handleApi { api.postWithHeaders(userToken = userToken, header = header) }
        )

    override suspend fun requestLoginWithToken(
        url: String,
        userToken: String?,
        header: Map<String, String>
    ) =
        NidLoginMapper.toNidLoginResult(
            url,
            handleApi { api.postWithToken(userToken = userToken, header = header) }
        )

    override suspend fun fetchAccountInfo(header: Map<String, String>) =
        NidLoginMapper.toNidDeleteToken(handleApi { api.getAccountInfo(header = header) })

    /**
     * Same postWithHeaders request as requestLogin, but mapped with toAuthCode.
     */
    override suspend fun requestAuthCode(
        userToken: String?,
        header: Map<String, String>,
    ) =
        NidLoginMapper.toNidLoginResult(
            "",
            handleApi { api.postWithHeaders(userToken = userToken, header = header) }
        )

    override suspend fun fetchUserProfile(header: Map<String, String>) =
        NidLoginMapper.toNidLogoutResult(handleApi { api.getUserProfile(header = header) })

}
