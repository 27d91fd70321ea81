/*
 * Defines the selectable font sizes. Each size pairs a stored integer key with a scale factor and
 * a string resource for its label, and fromKey turns a stored key back into a size.
 */
package com.navercorp.android.mail.data.model

import androidx.annotation.StringRes
import com.navercorp.android.mail.ResourceIds

/**
 * Keys run from 0 to 3, and the scale rises by 0.2 per step, from 1.0 to 1.6.
 */
enum class FontSize(
    val key: Int,
    val scale: Float,
    @StringRes val stringResId: Int
) {
    NORMAL(
        key = 0,
        scale = 1f,
        stringResId = ResourceIds.StringIds.fontSizeNormal
    ),
    LARGE(
        key = 1,
        scale = 1.2f,
        stringResId = ResourceIds.StringIds.fontSizeLarge
    ),
    EXTRA_LARGE(
        key = 2,
        scale = 1.4f,
        stringResId = ResourceIds.StringIds.fontSizeExtraLarge
    ),
    HUGE(
        key = 3,
        scale = 1.6f,
        stringResId = ResourceIds.StringIds.fontSizeHuge
    );

    companion object {
        private val DEFAULT = NORMAL

        fun getDefault(): FontSize {
            return DEFAULT
        }

        // Falls back to the default size when no entry has the given key.
        fun fromKey(key: Int): FontSize {
            return entries.find { it.key == key } ?: getDefault()
        }
    }
}
