/*
 * Passes the user id, password and device id to the API's secondary-auth call without any token
 * payload, and returns the result unchanged.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi

internal suspend fun requestSecondaryAuth(
    api: LoginNetworkApi,
    userId: String,
    password: String,
    deviceId: String,
) = api.requestSecondaryAuth(
    userId = userId,
    password = password,
    deviceId = deviceId,
)
