/*
 * Issues the one-time-number request for the non-blocking path and returns the API call's result
 * unchanged.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

internal suspend fun NidRepository.registerOtpNonBlockingFetch(
    nidApi: NidApi,
    localeId: String?,
    lang: String?,
    svcId: String?
) = nidApi.otnNumber(
    localeId,
    lang,
    svcId
)
