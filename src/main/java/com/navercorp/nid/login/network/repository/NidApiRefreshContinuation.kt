/*
 * Forwards a refresh request straight to the network API and returns its result unchanged.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi

internal suspend fun NidRepository.nidApiRefresh(
    loginNetworkApi: LoginNetworkApi,
    version: String,
    headers: String,
    nickname: String
) = loginNetworkApi.refresh(version, headers, nickname)
