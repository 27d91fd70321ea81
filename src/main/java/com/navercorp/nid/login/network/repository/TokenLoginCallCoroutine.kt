/*
 * Suspending helper that returns the result of NidApi.getTokenLogin, passing the credentials,
 * client tag and entry point value.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

suspend fun tokenLoginCall(
    api: NidApi,
    key: String,
    secret: String,
    clientTag: String,
    entryPoint: NidLoginEntryPoint
) = api.getTokenLogin(key, secret, clientTag, entryPoint.value())
