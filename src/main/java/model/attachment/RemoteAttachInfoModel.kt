/*
 * Serializable attachment metadata; every field has a default, so kotlinx decoding accepts input
 * lacking any of them.
 */
package model.attachment

import kotlinx.serialization.Serializable

/**
 * Only mergedInfoData is a var and can change after construction.
 */
@Serializable
data class RemoteAttachInfoModel(
    val contentType: String? = null,
    val filename: String? = null,
    val contentSize: Int = 0,
    val contentOffset: Int = 0,
    val contentSN: Int = 0,
    val decodedSize: Int = 0,
    var mergedInfoData: Boolean = false,
)
