/*
 * Two fixed dp padding sizes, large and small, shared within the module.
 */
package com.navercorp.android.mail.ui.util

import androidx.compose.ui.unit.dp

internal object ExtraPadding {
    val largePadding = 16.dp

    val smallPadding = 13.dp
}
