/*
 * Holds nullable tracking fields for a sent mail; only firstLocatedTime is mutable, so it can
 * change after construction.
 */
package com.navercorp.android.mail.data.model

data class TrackingData(
    val mailSN: Int?,
    val folderSN: Int?,
    val threadId: String?,
    val subject: String?,
    val toList: String?,
    val ccList: String?,
    val bccList: String?,
    val receiverCount: Int?,
    val readCount: Int?,
    var firstLocatedTime: Long?,
    val sentTime: Long?,
    val totalStatus: String?,
)
