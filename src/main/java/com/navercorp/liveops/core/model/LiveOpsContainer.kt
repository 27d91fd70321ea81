/*
 * Holds configs and events as raw JSON text with a fetch time and extra values, converts the whole
 * object to and from JSON with Gson, and parses each text into a map only when it is first read.
 */
package com.navercorp.liveops.core.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class LiveOpsContainer(
    val configsJson: String? = null,
    val eventsJson: String? = null,
    val fetchTime: Long,
    val extra: Map<String, Any>
) {
    companion object {
        fun fromJsonString(jsonString: String): LiveOpsContainer {
            return Gson().fromJson(jsonString, LiveOpsContainer::class.java)
        }
    }

    // Parsed lazily from configsJson on first access
    var configsMap: Map<String, String>? = null
        get() {
            if (field == null) {
                // When the JSON text is null, Gson returns null, so the field stays null and the
                // parse runs again on the next read.
                field = Gson().fromJson(configsJson, object : TypeToken<Map<String, String>>() {}.type)
            }
            return field
        }
        private set

    // Parsed lazily from eventsJson on first access
    var eventsMap: Map<String, List<EventModel>>? = null
        get() {
            if (field == null) {
                field = Gson().fromJson(eventsJson, object : TypeToken<Map<String, List<EventModel>>>() {}.type)
            }
            return field
        }
        private set
}

fun LiveOpsContainer.toJsonString(): String {
    return Gson().toJson(this)
}
