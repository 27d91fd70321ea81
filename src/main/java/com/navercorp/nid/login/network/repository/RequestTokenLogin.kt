/*
 * Sends the key, id and password to the token-login endpoint with the token supplier's payload as
 * MAC data, and returns the API call's result.
 */
package com.navercorp.nid.login.network.repository

import login.entrypoint.NidLoginEntryPoint
import com.navercorp.nid.login.network.api.LoginNetworkApi

suspend fun RequestTokenLogin(
    api: LoginNetworkApi,
    encKey: String, encId: String, encPw: String,
    tokenSupplier: NidLoginEntryPoint
) = api.requestTokenLogin(
    key = encKey,
    id = encId,
    pw = encPw,
    macData = tokenSupplier.toPayload()
)
