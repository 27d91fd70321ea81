package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OtnNumberRequest(
    private val back: CommonConnectionCallBack?,
    private val api: NidApi,
    private val firstArg: String,
    private val secondArg: String,
    private val thirdArg: String,
    private val data: ResponseData
) {
    /**
     * Callback hooks run on the Main dispatcher before and after the request, and only the network
     * call itself runs on IO.
     */
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) { requestStartNotifier(back) }
        val response = withContext(Dispatchers.IO) { api.otnNumber(firstArg, secondArg, thirdArg) }
        withContext(Dispatchers.Main) { processResponseBody(response, data, back) }
    }
}
