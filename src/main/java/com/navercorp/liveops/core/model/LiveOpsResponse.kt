package com.navercorp.liveops.core.model

import com.google.gson.JsonElement

/**
 * Holds configs and events from a response as optional untyped JSON trees.
 */
data class LiveOpsResponse(
    val configs: JsonElement? = null,
    val events: JsonElement? = null
)
