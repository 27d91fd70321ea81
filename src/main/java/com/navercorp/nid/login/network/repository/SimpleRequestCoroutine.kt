/*
 * Sends one request with only the service key, format and URL type, with no payload, and returns
 * the API result.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi

internal suspend fun NidRepository.simpleRequestCoroutine(
    api: LoginNetworkApi,
    serviceKey: String,
    responseFormat: String,
    nhnApiUrlType: String
) = api.requestByNhnApiType(
    serviceKey,
    responseFormat,
    nhnApiUrlType
)
