/*
 * Turns the configs call into a LiveOpsApiResult. fetchConfig passes its arguments straight to the
 * API service and maps each Response through convertResponse, so an exception thrown there reaches
 * subscribers as an error of the Single.
 */
package com.navercorp.liveops.core.data.remote

import com.navercorp.liveops.core.LiveOpsException
import com.navercorp.liveops.core.model.LiveOpsApiResult
import com.navercorp.liveops.core.model.LiveOpsResponse
import io.reactivex.Single
import retrofit2.Response

class LiveOpsRemoteDataSource(private val liveOpsApiService: LiveOpsApiService) :
    LiveOpsRemoteSource {

    override fun fetchConfig(appId : String, eTag : String?, factors: String): Single<LiveOpsApiResult> {
        return liveOpsApiService.fetchConfigs(appId, eTag, factors)
            .map { convertResponse(it) }
    }


    private fun convertResponse(response: Response<LiveOpsResponse>): LiveOpsApiResult {
        // Only 200 and 304 are accepted. Any other code, including other 2xx codes, throws an
        // exception carrying the status, message, error body and headers.
        return when (response.code()) {
            200 -> {
                val configs = response.body()?.configs?.toString()

                val events = response.body()?.events?.toString()
                // OkHttp header lookup ignores case, and a missing ETag becomes an empty string.
                val eTag = response.headers().get("etag") ?: ""
                val checkTime = System.currentTimeMillis()
                // Either configs or events may be null, but not both.
                when {
                    (configs == null && events == null) -> throw LiveOpsException("configs and event field is null")
                    else -> {
                        LiveOpsApiResult.Data(configs, events, eTag, checkTime)
                    }
                }
            }
            304 -> LiveOpsApiResult.NotModified
            else -> throw LiveOpsException("HttpStatus(${response.code()})\n" +
                    "message(${response.message()})\n" +
                    "error(${response.errorBody()?.string()}\n" +
                    "header(${response.headers()})")
        }
    }
}
