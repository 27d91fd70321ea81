/*
 * Provides a suspend lambda on NidLoginManager that submits the device's unique ID with the passed
 * values to validateUserEnvironment. It then hands the result to the callback.
 */
package com.navercorp.nid.login

import androidx.fragment.app.FragmentActivity
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.ure.domain.vo.NidTrustedEnvironmentResponse
import com.navercorp.nid.login.ure.ui.interfaces.TrustedEnvironmentCallback

/**
 * A null unique device ID throws at the !! before submit. A null result still calls back, with
 * null txId and message.
 */
val NidLoginManager.validateTrustedEnvironment: suspend (
    FragmentActivity,
    String,
    String,
    String,
    String,
    TrustedEnvironmentCallback,
    String
) -> Unit
    get() = { activity, gid, txId, message, deviceId, callback, callbackKey ->
        val resolvedDeviceId = DeviceUtil.getUniqueDeviceId(activity)
        val result = validateUserEnvironment.submit(
            resolvedDeviceId!!,
            gid,
            txId,
            message,
            deviceId,
        )
        val response = NidTrustedEnvironmentResponse(
            result?.txId,
            result?.message,
        )
        callback.call(
            callbackKey,
            response
        )
    }
