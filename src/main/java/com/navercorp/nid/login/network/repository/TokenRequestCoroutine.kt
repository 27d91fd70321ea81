/*
 * Sends a request with the service key, format, URL type and the payload from toPayload(), and
 * returns the API's result typed only as Any?.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi
import login.entrypoint.NidLoginEntryPoint

internal suspend fun NidRepository.tokenRequestCoroutine(
    api: LoginNetworkApi,
    serviceKey: String,
    responseFormat: String,
    nhnApiUrlType: String,
    nhnSignPayload: NidLoginEntryPoint
): Any? = api.requestByNhnApiType(
    serviceKey,
    responseFormat,
    nhnApiUrlType,
    nhnSignPayload.toPayload()
)
