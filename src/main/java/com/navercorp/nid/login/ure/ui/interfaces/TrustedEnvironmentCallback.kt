package com.navercorp.nid.login.ure.ui.interfaces

import com.navercorp.nid.login.ure.domain.vo.NidTrustedEnvironmentResponse

/**
 * Hands the answer of a trusted-environment check back to the caller's function (callbackFunc,
 * the name the web page gave).
 */
interface TrustedEnvironmentCallback {
    fun call(callbackFunc: String, response: NidTrustedEnvironmentResponse)
}
