package network

import com.navercorp.nid.login.data.remote.dto.ConfidentIdList
import com.navercorp.nid.login.data.remote.dto.DeleteToken
import com.navercorp.nid.login.data.remote.dto.IdStatus
import com.navercorp.nid.login.data.remote.dto.LoginResult
import com.navercorp.nid.login.data.remote.dto.LogoutResult
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The login server's JSON calls behind the login store (NidLoginServiceFactory.createLoginApi):
 * logins post their signed parameters as a form, with the login entry point as a header; the
 * other calls send theirs as query parameters. Each answers with the DTO that NidLoginMapper maps.
 */
interface NetworkApi {
    @GET("login/api/check_confident_id")
    suspend fun checkConfidentId(@Query("idlist") idList: String): Response<ConfidentIdList>

    @POST("login/api/id_status")
    suspend fun getIdStatus(@Body body: RequestBody): Response<List<IdStatus>>

    @FormUrlEncoded
    @POST("login/api/login")
    suspend fun login(
        @Header("LoginEntryPoint") loginEntryPoint: String?,
        @FieldMap params: Map<String, String>,
    ): Response<LoginResult>

    @FormUrlEncoded
    @POST("login/api/token_login")
    suspend fun tokenLogin(
        @Header("LoginEntryPoint") loginEntryPoint: String?,
        @FieldMap params: Map<String, String>,
    ): Response<LoginResult>

    @GET("login/api/delete_token")
    suspend fun deleteToken(@QueryMap params: Map<String, String>): Response<DeleteToken>

    @GET("login/api/logout")
    suspend fun logout(@QueryMap params: Map<String, String>): Response<LogoutResult>
}
