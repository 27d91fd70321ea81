/*
 * Supplies a lazy-list item that only reserves 100dp of vertical space. Content is an extension on
 * LazyItemScope, so it can only be called inside a lazy list item.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// List item holding a 100dp spacer.
internal object SpacerItemContent {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(100.dp))
    }
}
