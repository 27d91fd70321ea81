/*
 * Works like requestAccessToken but calls the API's OAuth-token method, with tokenStore supplying
 * the extra payload. loginFlow relies on this function.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi
import login.entrypoint.NidLoginEntryPoint

internal suspend fun requestOAuthToken(
    api: LoginNetworkApi,
    userId: String,
    password: String,
    deviceId: String,
    tokenStore: NidLoginEntryPoint,
) = api.requestOAuthToken(
    userId = userId,
    password = password,
    deviceId = deviceId,
    oauthPayload = tokenStore.toPayload(),
)
