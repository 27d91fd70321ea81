/*
 * Maps numeric filter ids to filter kinds and fails fast on any id it does not know.
 */
package com.navercorp.android.mail.data.model

enum class FilterType(val id: Int) {
    FILTER_NONE(0),
    FILTER_UNREAD(1),
    FILTER_MARK(2),
    FILTER_ATTACHMENT(3),
    FILTER_TO(4),
    FILTER_VIP(5);

    companion object {
        /**
         * Throws IllegalArgumentException for any id outside 0..5; for example, 6 fails.
         */
        fun fromId(id: Int): FilterType {
            return entries.find { it.id == id }
                ?: throw IllegalArgumentException("filterId : $id is unsupported.")
        }
    }
}
