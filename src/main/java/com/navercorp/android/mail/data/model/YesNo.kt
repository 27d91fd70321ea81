/*
 * Converts a Boolean to a constant or to a flag string: fromBoolean(true) gives True, and
 * toYesNoString(false) gives "N".
 */
package com.navercorp.android.mail.data.model

enum class YesNo(var value: Boolean) {
    True(true),
    False(false);

    companion object {
        const val YES = "Y"
        const val NO = "N"

        fun fromBoolean(value: Boolean): YesNo = if (value) True else False

        fun toYesNoString(value: Boolean): String = if (value) YES else NO
    }
}
