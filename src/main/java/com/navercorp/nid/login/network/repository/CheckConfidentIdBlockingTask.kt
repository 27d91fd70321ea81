/*
 * Runs the confident-ID check on the IO dispatcher and hands back the response through a
 * caller-supplied reference rather than a return value. Any exception is logged and swallowed, so
 * afterwards the caller must inspect result.element itself.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal suspend fun CheckConfidentIdBlockingTask(
    result: Ref.ObjectRef<Response<CheckConfidentIdDto>?>,
    api: NidApi,
    id: String,
    deviceName: String,
    osVersion: String
) {
    try {
        result.element =
            withContext(Dispatchers.IO) {
                api.checkConfidentId(
                    id,
                    deviceName,
                    osVersion
                )
            }
    } catch (e: Exception) {
        // On failure, result.element is never assigned and keeps whatever value the caller put
        // there.
        NidLog.w("NidRepository", e)
    }
    // The safe call logs "null" when no response was stored.
    NidLog.d("NidRepository", "checkConfidentId() | blockingMethod | result : ${result.element?.body()}")
}
