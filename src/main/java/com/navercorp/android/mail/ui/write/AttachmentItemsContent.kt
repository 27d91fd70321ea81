/*
 * Renders, as a vertical column, the attachments beyond the first four, passing each item's clicks
 * to the supplied callback.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import attachment.model.AttachedFileModel

class AttachmentItemsContent(
    private val list: List<AttachedFileModel>,
    private val onItemClick: (Long) -> Unit,
) {
    // Content shown inside the accordion once it is expanded
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Skips the first four attachments, so a list of four or fewer leaves the column
            // empty; for example, six files render only the fifth and sixth.
            list.drop(4)
                .forEach { AttachmentFileItemArea(it, onItemClick) }
        }
    }
}
