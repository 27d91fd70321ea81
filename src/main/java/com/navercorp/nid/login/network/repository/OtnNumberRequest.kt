/*
 * Runs an OTN number request as a suspend call, switching between the main and IO dispatchers.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OtnNumberRequest(
    private val callback: CommonConnectionCallBack?,
    private val api: NidApi,
    private val localeId: String,
    private val lang: String,
    private val svcId: String,
    private val data: ResponseData
) {
    /**
     * The order is fixed: requestStartNotifier runs on Main, api.otnNumber runs on IO, and
     * processResponseBody handles that response back on Main with the shared data and callback.
     */
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) { requestStartNotifier(callback) }
        val response = withContext(Dispatchers.IO) { api.otnNumber(localeId, lang, svcId) }
        withContext(Dispatchers.Main) { processResponseBody(response, data, callback) }
    }
}
