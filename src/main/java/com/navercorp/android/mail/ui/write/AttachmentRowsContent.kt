/*
 * Renders the remaining attachments as an image list under a small spacer, starting after the
 * first two rows' worth of items. The row width comes from a shared IntRef whose element is read
 * each time this content composes.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.ui.body.AttachmentAreaValue
import kotlin.jvm.internal.Ref

class AttachmentRowsContent(
    private val list: List<AttachedFileModel>,
    private val itemsPerRow: Ref.IntRef,
    private val count: Int,
    private val onItemClick: (Long) -> Unit,
) {
    // Content shown inside the accordion once it is expanded
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Puts a small gap between these rows and the rows above them.
            Spacer(Modifier.height(AttachmentAreaValue.smallSize))
            // Drops itemsPerRow.element * 2 items (for example, 3 per row skips 6 files) and
            // passes count reduced by 2 to match those two rows.
            AttachmentFileImageList(
                list.drop(itemsPerRow.element * 2),
                itemsPerRow.element,
                count - 2,
                onItemClick,
            )
        }
    }
}
