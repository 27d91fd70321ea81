/*
 * Forwards the client id, access token and service zone to the api's deleteToken call and returns
 * its result unchanged.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

internal suspend fun DeleteTokenApiCoroutine(
    api: NidApi,
    clientId: String,
    accessToken: String,
    serviceZone: String
) = api.deleteToken(clientId, accessToken, serviceZone)
