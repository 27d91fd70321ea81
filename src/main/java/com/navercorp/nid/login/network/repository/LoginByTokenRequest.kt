/*
 * Sends the token login call through the API with the entry point's value() and returns the raw
 * Retrofit response unparsed.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

suspend fun loginByTokenRequest(api: NidApi, clientId: String, clientSecret: String, refreshToken: String, entryPoint: NidLoginEntryPoint): retrofit2.Response<okhttp3.ResponseBody> =
            api.loginByToken(clientId, clientSecret, refreshToken, entryPoint.value())
