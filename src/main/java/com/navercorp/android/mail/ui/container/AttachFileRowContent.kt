/*
 * Holds one attached file and its click callback; Content renders that file through
 * showAttachmentFile at a fixed 135dp width and passes the callback unchanged.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel

// Shows a single attached file item 135dp wide.
internal class AttachFileRowContent(
    private val file: AttachedFileModel,
    private val onClick: (AttachedFileModel) -> Unit,
) {
    @Composable
    fun Content() {
        showAttachmentFile(file = file, width = 135.dp, onClick = onClick)
    }
}
