package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SpacerItemContent {

    @Composable
    fun LazyItemScope.Content() {
        // A fixed 100dp empty item whose height never depends on screen size or content.
        Spacer(Modifier.height(100.dp))
    }
}
