/*
 * Issues the one-time-number request for the blocking path and returns the API call's result
 * unchanged.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

internal suspend fun NidRepository.Companion.registerOtpBlockingFetch(
    nidApi: NidApi,
    localeId: String?,
    lang: String?,
    svcId: String?
) = nidApi.otnNumber(
    localeId,
    lang,
    svcId
)
