package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi

// The third and fourth API parameters keep their default values
internal suspend fun NidRepository.nidApiTimedCall(
    loginNetworkApi: LoginNetworkApi,
    clientId: String,
    version: String,
    timeStamp: Long,
    timeSign: Long,
    nickname: String,
    freserved: String,
    appCallBackUrl: String
) = loginNetworkApi.timedCall(
    clientId,
    version,
    timeStamp = timeStamp.toString(),
    timeSign = timeSign.toString(),
    nickname = nickname,
    freserved = freserved,
    appCallBackUrl = appCallBackUrl
)
