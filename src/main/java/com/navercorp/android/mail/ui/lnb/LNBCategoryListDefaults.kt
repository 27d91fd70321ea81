/*
 * Shared default spacing for the side-menu category list, 20 dp.
 */
package com.navercorp.android.mail.ui.lnb

import androidx.compose.ui.unit.dp

object LNBCategoryListDefaults {
    val padding = 20.dp
}
