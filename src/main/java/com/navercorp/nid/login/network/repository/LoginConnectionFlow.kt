/*
 * Drives one login attempt in three sequential steps inside the calling coroutine. First it tells
 * the callback on the Main dispatcher that the request is starting. Next it sends the encrypted
 * login request on the IO dispatcher. Finally it hands the response to processLoginResponse back
 * on Main, together with the retry flag and context. Because each withContext step finishes before
 * the next one begins, the start notice always comes before the network call, and result handling
 * always comes after it.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.network.api.LoginNetworkApi
import login.entrypoint.NidLoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NidRepository.loginConnectionFlow(loginCallback: NaverLoginConnectionCallBack?, loginType: LoginType, nidLoginVendorInfo: String, nidLoginNetworkApi: LoginNetworkApi, nidLoginIdpId: String, nidLoginIdpPw: String, vendorId: String, nidLoginModule: NidLoginEntryPoint, companion: NidRepository.Companion, loginResult: LoginResult, shouldRetry: Boolean, context: Context) {
    withContext(Dispatchers.Main) {
        NotifyConnectionRequestStart(loginCallback, loginType, nidLoginVendorInfo)
    }

    // The request's return value leaves the IO block as the response that the Main step consumes.
    val response = withContext(Dispatchers.IO) {
        RequestEncryptedLogin(nidLoginNetworkApi, nidLoginIdpId, nidLoginIdpPw, vendorId, nidLoginModule)
    }

    withContext(Dispatchers.Main) {
        processLoginResponse(companion, response, loginResult, shouldRetry, context, nidLoginVendorInfo, loginType, loginCallback)
    }
}
