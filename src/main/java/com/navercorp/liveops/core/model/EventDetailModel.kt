/*
 * Holds an event's strategy, delay, count and pass flag as immutable values.
 */
package com.navercorp.liveops.core.model

data class EventDetailModel(
    val strategy: EventStrategyModel,
    val delay: Int,
    val count: Int,
    val pass: Boolean
)
