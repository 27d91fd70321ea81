/*
 * Holds one event's creation time, name, type, network and detail as immutable values.
 */
package com.navercorp.liveops.core.model

data class EventModel(
    val createdAt: Long,
    val name: String,
    val type: String,
    val network: String,
    val detail: EventDetailModel
)
