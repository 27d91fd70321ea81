package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Spacer item inside a lazy list.
 */
val SpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(10.dp))
}
