/*
 * Passes the user id, password and device id to the API's login-session call and returns its
 * response as is.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi

internal suspend fun requestLoginSession(
    api: LoginNetworkApi,
    userId: String,
    password: String,
    deviceId: String,
) = api.requestLoginSession(
    userId = userId,
    password = password,
    deviceId = deviceId,
)
