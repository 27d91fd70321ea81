/*
 * Runs three ordered steps: call NidRepository.NotifyRequestStartCoroutine on the main dispatcher,
 * send user id, password and device id through requestLoginSession on the IO dispatcher, then
 * return to the main dispatcher for processResponseBody. That last step fills responseData and
 * hands it to the callback.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.LoginNetworkApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun otpRegistrationFlow(
    callBack: CommonConnectionCallBack?,
    api: LoginNetworkApi,
    userId: String,
    password: String,
    deviceId: String,
    responseData: ResponseData,
) {
    withContext(Dispatchers.Main) {
        NidRepository.NotifyRequestStartCoroutine(callback = callBack)
    }

    val response = withContext(Dispatchers.IO) {
        requestLoginSession(
            api = api,
            userId = userId,
            password = password,
            deviceId = deviceId,
        )
    }

    withContext(Dispatchers.Main) {
        processResponseBody(
            response = response,
            responseData = responseData,
            callBack = callBack,
        )
    }
}
