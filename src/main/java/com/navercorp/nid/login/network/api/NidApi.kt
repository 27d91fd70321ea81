/*
 * Declares a second set of Retrofit GET endpoints under login/api/. Each is a suspend call
 * returning Response, so HTTP error statuses come back as values rather than exceptions. Only
 * checkConfidentId is converted into a DTO; the others return the raw body for the caller to parse
 * and close. check_confident_id and logout are also declared in LoginNetworkApi with different
 * query names, so the interface a caller picks decides which parameters are sent.
 */
package com.navercorp.nid.login.network.api

import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The login server's calls (simple-login token, confident id, one-time number), one GET a call under login/api/ with its values as query
 * parameters; each answers with the body the repository parses (JSON, or XML in the legacy format).
 */
interface NidApi {
    @GET("login/api/auth2nd")
    suspend fun auth2nd(@Query("id") id: String?, @Query("nid_inf") nid_inf: String?, @Query("oauthsig") oauthsig: String?): Response<ResponseBody>

    @GET("login/api/check_confident_id")
    suspend fun checkConfidentId(@Query("id") id: String?, @Query("nid_inf") nid_inf: String?, @Query("oauthsig") oauthsig: String?): Response<CheckConfidentIdDto>

    @GET("login/api/delete_token")
    suspend fun deleteToken(@Query("client_id") clientId: String?, @Query("access_token") accessToken: String?, @Query("service_zone") serviceZone: String?): Response<ResponseBody>

    @GET("login/api/get_token_login")
    suspend fun getTokenLogin(@Query("v0") p0: String?, @Query("v1") p1: String?, @Query("v2") p2: String?, @Query("v3") p3: String?): Response<ResponseBody>

    @GET("login/api/login")
    suspend fun login(@Query("id") id: String?, @Query("nid_inf") nid_inf: String?, @Query("oauthsig") oauthsig: String?, @Query("referrer") referrer: String?): Response<ResponseBody>

    @GET("login/api/login_by_sns_token")
    suspend fun loginBySnsToken(@Query("v0") p0: String?, @Query("v1") p1: String?, @Query("v2") p2: String?, @Query("v3") p3: String?): Response<ResponseBody>

    @GET("login/api/login_by_token")
    suspend fun loginByToken(@Query("v0") p0: String?, @Query("v1") p1: String?, @Query("v2") p2: String?, @Query("v3") p3: String?): Response<ResponseBody>

    /**
     * Unlike the other methods, the body type is declared nullable here, so callers must handle a
     * null body even when the call succeeds.
     */
    @GET("login/api/logout")
    suspend fun logout(@Query("token") token: String?, @Query("client_id") clientId: String?, @Query("client_secret") clientSecret: String?): Response<ResponseBody?>

    @GET("login/api/otn_number")
    suspend fun otnNumber(@Query("locale_id") localeId: String?, @Query("lang") lang: String?, @Query("svc_id") svcId: String?): Response<ResponseBody>

    /**
     * refresh_cookie has two overloads: seven named parameters, or nine positional ones named v0
     * to v8. The argument count picks the overload, and null arguments are left out of the URL.
     */
    @GET("login/api/refresh_cookie")
    suspend fun refreshCookie(@Query("language") language: String?, @Query("device_id") deviceId: String?, @Query("rt") rt: String?, @Query("rc") rc: String?, @Query("reserved") reserved: String?, @Query("service_id") serviceId: String?, @Query("android_id") androidId: String?): Response<ResponseBody>

    @GET("login/api/refresh_cookie")
    suspend fun refreshCookie(@Query("v0") p0: String?, @Query("v1") p1: String?, @Query("v2") p2: String?, @Query("v3") p3: String?, @Query("v4") p4: String?, @Query("v5") p5: String?, @Query("v6") p6: String?, @Query("v7") p7: String?, @Query("v8") p8: String?): Response<ResponseBody>
}
