/*
 * Pairs a strategy name with its data string, both immutable.
 */
package com.navercorp.liveops.core.model

data class EventStrategyModel(
    val name: String,
    val data: String
)
