/*
 * Sends the user id, password and device id to the API's access-token call, adds the payload built
 * from tokenStore, and returns the call's result unchanged.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi
import login.entrypoint.NidLoginEntryPoint

internal suspend fun requestAccessToken(
    api: LoginNetworkApi,
    userId: String,
    password: String,
    deviceId: String,
    tokenStore: NidLoginEntryPoint,
) = api.requestAccessToken(
    userId = userId,
    password = password,
    deviceId = deviceId,
    oauthPayload = tokenStore.toPayload(),
)
