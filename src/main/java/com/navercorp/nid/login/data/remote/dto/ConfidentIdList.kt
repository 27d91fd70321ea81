/*
 * Holds the message from ret_msg and the id list from ret_data; both are required and non-null.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfidentIdList(
    @Json(name = "ret_msg") val returnMessage: String,
    @Json(name = "ret_data") val idList: List<String>,
)
