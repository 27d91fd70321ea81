/*
 * Declares the Retrofit endpoints the login flow calls under login/api/. Retrofit generates the
 * implementation, and each suspend method performs one HTTP request when awaited from a coroutine.
 * Every method returns Response, so an HTTP error status does not throw: the caller checks
 * isSuccessful and reads body(), which is null on an error status, while network failures surface
 * as exceptions. Only checkConfidentId is parsed into a DTO by the Retrofit instance's converter.
 * The rest hand back the raw ResponseBody, which the caller must read and close.
 */
package com.navercorp.nid.login.network.api

import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The login server's calls (password, token and session logins, cookie refresh, logout), one a call under login/api/: those
 * that carry the user's password post them as a form, the others are GETs with their values as query parameters; each
 * answers with the body the repository parses (JSON, or XML in the legacy format).
 */
interface LoginNetworkApi {
    @GET("login/api/check_confident_id")
    suspend fun checkConfidentId(@Query("nid_login_vendor_info") nidLoginVendorInfo: String?, @Query("nid_login_idp_id") nidLoginIdpId: String?, @Query("vendor_id") vendorId: String?): Response<CheckConfidentIdDto>

    @GET("login/api/logout")
    suspend fun logout(@Query("request_id") requestId: String?, @Query("session_key") sessionKey: String?, @Query("locale") locale: String?): Response<ResponseBody>

    @GET("login/api/refresh")
    suspend fun refresh(@Query("version") version: String?, @Query("headers") headers: String?, @Query("nickname") nickname: String?): Response<ResponseBody>

    @GET("login/api/register_otp")
    suspend fun registerOTP(@Query("client_id") clientId: String?, @Query("device_id") deviceId: String?, @Query("ncaptcha_key") ncaptchaKey: String?): Response<ResponseBody>

    @FormUrlEncoded
    @POST("login/api/request_access_token")
    suspend fun requestAccessToken(@Field("user_id") userId: String?, @Field("password") password: String?, @Field("device_id") deviceId: String?, @Field("oauth_payload") oauthPayload: String?): Response<ResponseBody>

    @GET("login/api/request_auth")
    suspend fun requestAuth(@Query("client_id") clientId: String?, @Query("code_verifier") codeVerifier: String?, @Query("code") code: String?): Response<ResponseBody>

    /**
     * Two overloads share this path and differ only by arity. Three arguments send service_key,
     * response_format and nhn_api_url_type; four send v0 to v3. The argument count therefore
     * decides which query names go out.
     */
    @GET("login/api/request_by_nhn_api_type")
    suspend fun requestByNhnApiType(@Query("service_key") serviceKey: String?, @Query("response_format") responseFormat: String?, @Query("nhn_api_url_type") nhnApiUrlType: String?): Response<ResponseBody>

    @GET("login/api/request_by_nhn_api_type")
    suspend fun requestByNhnApiType(@Query("v0") p0: String?, @Query("v1") p1: String?, @Query("v2") p2: String?, @Query("v3") p3: String?): Response<ResponseBody>

    @GET("login/api/request_device_login")
    suspend fun requestDeviceLogin(@Query("v0") p0: String?, @Query("v1") p1: String?, @Query("v2") p2: String?, @Query("v3") p3: String?): Response<ResponseBody>

    @GET("login/api/request_encrypted_login")
    suspend fun requestEncryptedLogin(@Query("key") key: String?, @Query("id") id: String?, @Query("pw") pw: String?, @Query("mac_data") macData: String?): Response<ResponseBody>

    /**
     * As with requestByNhnApiType, the three- and four-argument overloads reach the same path with
     * different query names.
     */
    @GET("login/api/request_login")
    suspend fun requestLogin(@Query("client_id") clientId: String?, @Query("encrypted_credentials") encryptedCredentials: String?, @Query("ncaptcha_key") ncaptchaKey: String?): Response<ResponseBody>

    @GET("login/api/request_login")
    suspend fun requestLogin(@Query("v0") p0: String?, @Query("v1") p1: String?, @Query("v2") p2: String?, @Query("v3") p3: String?): Response<ResponseBody>

    /**
     * Same form encoding as requestAccessToken, without oauth_payload.
     */
    @FormUrlEncoded
    @POST("login/api/request_login_session")
    suspend fun requestLoginSession(@Field("user_id") userId: String?, @Field("password") password: String?, @Field("device_id") deviceId: String?): Response<ResponseBody>

    @FormUrlEncoded
    @POST("login/api/request_oauth_token")
    suspend fun requestOAuthToken(@Field("user_id") userId: String?, @Field("password") password: String?, @Field("device_id") deviceId: String?, @Field("oauth_payload") oauthPayload: String?): Response<ResponseBody>

    @GET("login/api/request_otn_number")
    suspend fun requestOtnNumber(@Query("client_id") clientId: String?, @Query("nonce") nonce: String?, @Query("target") target: String?): Response<ResponseBody>

    @GET("login/api/request_profile")
    suspend fun requestProfile(@Query("client_id") clientId: String?, @Query("code_verifier") codeVerifier: String?, @Query("code") code: String?): Response<ResponseBody>

    /**
     * Takes seven query values. Retrofit percent-encodes each value, so a package name or cookie
     * value containing '&' or '=' arrives as one parameter.
     */
    @GET("login/api/request_refresh_cookie")
    suspend fun requestRefreshCookie(@Query("v0") p0: String?, @Query("v1") p1: String?, @Query("iac") iac: String?, @Query("xc") xc: String?, @Query("xsc") xsc: String?, @Query("nid_login_pkg_info") nidLoginPkgInfo: String?, @Query("nid_login_cur_pkg_name") nidLoginCurPkgName: String?): Response<ResponseBody>

    @FormUrlEncoded
    @POST("login/api/request_secondary_auth")
    suspend fun requestSecondaryAuth(@Field("user_id") userId: String?, @Field("password") password: String?, @Field("device_id") deviceId: String?): Response<ResponseBody>

    @GET("login/api/request_session")
    suspend fun requestSession(@Query("client_id") clientId: String?, @Query("code_verifier") codeVerifier: String?, @Query("code") code: String?): Response<ResponseBody>

    @GET("login/api/request_token_login")
    suspend fun requestTokenLogin(@Query("key") key: String?, @Query("id") id: String?, @Query("pw") pw: String?, @Query("mac_data") macData: String?): Response<ResponseBody>

    /**
     * app_call_back_url carries a URL as a query value. The default encoding escapes its '&' and
     * '=' so it cannot split into extra parameters of this request.
     */
    @GET("login/api/timed_call")
    suspend fun timedCall(@Query("v0") p0: String?, @Query("v1") p1: String?, @Query("time_stamp") timeStamp: String?, @Query("time_sign") timeSign: String?, @Query("nickname") nickname: String?, @Query("freserved") freserved: String?, @Query("app_call_back_url") appCallBackUrl: String?): Response<ResponseBody>
}
