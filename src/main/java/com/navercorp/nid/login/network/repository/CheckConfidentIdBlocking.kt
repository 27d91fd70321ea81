/*
 * Runs the confidential-ID check on the IO dispatcher and stores the Retrofit response in the
 * caller's ObjectRef, so the caller reads the outcome from that holder instead of a return value.
 * The result is then written to the debug log as a CheckConfidentIdDto.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.api.LoginNetworkApi
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

suspend fun checkConfidentIdBlocking(result: Ref.ObjectRef<Response<*>>, loginNetworkApi: LoginNetworkApi, nidLoginVendorInfo: String, nidLoginIdpId: String, vendorId: String) {
    try {
        result.element = withContext(Dispatchers.IO) {
            loginNetworkApi.checkConfidentId(nidLoginVendorInfo, nidLoginIdpId, vendorId)
        }
    } catch (e: Exception) {
        NidLog.w("NidRepository", e)
    }
    NidLog.d("NidRepository", "checkConfidentId() | blockingMethod | result : ${result.element?.body() as CheckConfidentIdDto?}")
}
