/*
 * Models a fetch result: either new data with its etag and time, or NotModified.
 */
package com.navercorp.liveops.core.model

sealed class LiveOpsApiResult {
    data class Data(
        val configsJson: String?,
        val eventsJson: String?,
        val etag: String,
        val responseTime: Long
    ) : LiveOpsApiResult()

    object NotModified : LiveOpsApiResult()
}
