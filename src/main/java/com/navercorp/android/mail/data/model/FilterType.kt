package com.navercorp.android.mail.data.model

enum class FilterType(val id: Int) {
    FILTER_NONE(0),
    FILTER_UNREAD(1),
    FILTER_MARK(2),
    FILTER_ATTACHMENT(3),
    FILTER_TO(4),
    FILTER_VIP(5);

    companion object {
        // Looks the id up among the list modes, not among the filter types.
        fun fromId(id: Int): ListType {
            // Unknown ids throw IllegalArgumentException instead of falling back to a default.
            return ListType.entries.find { it.id == id }
                ?: throw IllegalArgumentException("modeId : $id is unsupported.")
        }
    }
}
