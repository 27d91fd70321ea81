package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi

// The third and fourth request parameters are left at their defaults.
internal suspend fun NidRepository.timestampedRequest(
    loginNetworkApi: LoginNetworkApi,
    nidLoginVendorInfo: String,
    nidLoginIdpId: String,
    iac: Long,
    xc: Long,
    xsc: String,
    nidLoginPkgInfo: String,
    nidLoginCurPkgName: String
) = loginNetworkApi.requestRefreshCookie(nidLoginVendorInfo, nidLoginIdpId, iac = iac.toString(), xc = xc.toString(), xsc = xsc, nidLoginPkgInfo = nidLoginPkgInfo, nidLoginCurPkgName = nidLoginCurPkgName)
