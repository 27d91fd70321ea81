/*
 * Suspending helper that forwards the credentials, client tag and entry point value to
 * NidApi.getTokenLogin and returns its response.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

suspend fun tokenLoginResponse(
    api: NidApi,
    key: String,
    secret: String,
    clientTag: String,
    entryPoint: NidLoginEntryPoint
) = api.getTokenLogin(key, secret, clientTag, entryPoint.value())
