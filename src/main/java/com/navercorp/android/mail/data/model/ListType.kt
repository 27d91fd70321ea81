/*
 * Serializable list display modes keyed by a numeric id; fromId rejects any unknown id.
 */
package com.navercorp.android.mail.data.model

import kotlinx.serialization.Serializable

@Serializable
enum class ListType(val id: Int) {
    MODE_TIME(0),
    MODE_CONVERSATION(1),
    MODE_SENDER(2);

    companion object {
        /**
         * Throws IllegalArgumentException for any id outside 0..2.
         */
        fun fromId(id: Int): ListType {
            return entries.find { it.id == id }
                ?: throw IllegalArgumentException("modeId : $id is unsupported.")
        }
    }
}
