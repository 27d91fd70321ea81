/*
 * Passes the vendor info, ID and iac value as the three arguments of checkConfidentId and returns
 * that call's result.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi

internal suspend fun NidRepository.suspendRequest(
    loginNetworkApi: LoginNetworkApi,
    nidLoginVendorInfo: String,
    nidLoginIdpId: String,
    iac: String
) = loginNetworkApi.checkConfidentId(nidLoginVendorInfo, nidLoginIdpId, iac)
