/*
 * Sends one request built from the service key, format and URL type, adds the payload produced by
 * the entry point's toPayload(), and returns the API result untyped as Any?.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi
import login.entrypoint.NidLoginEntryPoint

internal suspend fun NidRepository.signedRequestCoroutine(
    api: LoginNetworkApi,
    serviceKey: String,
    responseFormat: String,
    nhnApiUrlType: String,
    nhnSignPayload: NidLoginEntryPoint
): Any? {

    // API 호출
    return api.requestByNhnApiType(
        serviceKey,
        responseFormat,
        nhnApiUrlType,
        nhnSignPayload.toPayload()
    )
}
