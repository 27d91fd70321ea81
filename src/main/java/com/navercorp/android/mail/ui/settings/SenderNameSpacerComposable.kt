/*
 * Adds a fixed 10 dp vertical gap as a lazy list item, with no content and no width set.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SenderNameSpacerComposable {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(10.dp))
    }
}
