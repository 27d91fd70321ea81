/*
 * Shows each attachment past the first five as its own AttachmentFileItemArea in a column aligned
 * top-start, and gives every item the same three callbacks.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import attachment.model.AttachedFileModel

internal class AttachmentRestColumnContent(
    private val files: List<AttachedFileModel>,
    private val onImageClick: (AttachedFileModel) -> Unit,
    private val onFileClick: (AttachedFileModel) -> Unit,
    private val onFileLongClick: (AttachedFileModel) -> Unit,
) {
    @Composable
    fun composeRestColumn(scope: AnimatedVisibilityScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The offset is a fixed five rather than a skipCount parameter; with five or fewer
            // files the column renders no items at all.
            for (file in files.drop(5)) {
                AttachmentFileItemArea(
                    attachmentFile = file,
                    onFirstClick = onImageClick,
                    onSecondClick = onFileClick,
                    onThirdClick = onFileLongClick,
                )
            }
        }
    }
}
