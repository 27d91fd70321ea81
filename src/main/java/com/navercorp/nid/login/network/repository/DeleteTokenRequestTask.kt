/*
 * Thin suspend wrapper returning api.deleteToken's result directly, with no dispatcher switch,
 * logging or error handling.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

internal suspend fun DeleteTokenRequestTask(
    api: NidApi,
    id: String,
    deviceName: String,
    osVersion: String
) = api.deleteToken(
    id,
    deviceName,
    osVersion
)
