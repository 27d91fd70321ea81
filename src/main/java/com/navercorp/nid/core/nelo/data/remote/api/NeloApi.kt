package com.navercorp.nid.core.nelo.data.remote.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The log collector: a report is one JSON body.
 */
interface NeloApi {
    @POST("_store")
    suspend fun send(@Body body: RequestBody): Response<ResponseBody>
}
