/*
 * Checks the current device and user with a suspending call, then passes the transaction id and
 * message to the callback under the given flow identifier.
 */
package com.navercorp.nid.login

import androidx.fragment.app.FragmentActivity

import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.ure.domain.vo.NidTrustedEnvironmentResponse
import com.navercorp.nid.login.ure.ui.interfaces.TrustedEnvironmentCallback

/**
 * 사용자 환경의 신뢰 여부를 검증하고 그 결과를 콜백으로 전달한다.
 */
suspend fun FragmentActivity.validateTrustedEnvironment(
    userId: String,
    userName: String,
    clientKey: String,
    deviceKey: String,
    callback: TrustedEnvironmentCallback,
    flowIdentifier: String,
) {
    val deviceUniqueId = DeviceUtil.getUniqueDeviceId(this)
    // The !! throws if no unique device id is found, so no request is sent in that case.
    val response = NidLoginManager.validateUserEnvironment.submit(
        deviceUniqueId!!,
        userId,
        userName,
        clientKey,
        deviceKey
    )
    // If the response is null, both txId and message in the result are null.
    val trustedEnvironmentResult = NidTrustedEnvironmentResponse(
        response?.txId,
        response?.message
    )

    callback.call(flowIdentifier, trustedEnvironmentResult)
}
