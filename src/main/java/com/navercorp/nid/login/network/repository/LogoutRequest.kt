/*
 * Sends logout through the API and returns the raw response; client credentials may be null.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

suspend fun logoutRequest(api: NidApi, token: String, clientId: String?, clientSecret: String?): retrofit2.Response<okhttp3.ResponseBody?> =
            api.logout(token, clientId, clientSecret)
