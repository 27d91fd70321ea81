/*
 * Sends the confident-id check through nidApi and returns its result directly, leaving dispatching
 * and parsing to the caller.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi

internal suspend fun checkConfidentIdRequest(
    nidApi: NidApi,
    id: String,
    nid_inf: String,
    oauthsig: String
) =
    nidApi.checkConfidentId(
        id = id,
        nid_inf = nid_inf,
        oauthsig = oauthsig
    )
