/*
 * Lays out the attachments that remain after the first skipCount in a column aligned top-start,
 * below a small spacer. It hands them to AttachmentFileImageList with the image, file and
 * long-press callbacks. showMore becomes the list's expansion flag. The shared IntRef's current
 * value becomes its per-line count.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import attachment.model.AttachedFileModel
import kotlin.jvm.internal.Ref

internal class AttachmentColumnContent(
    private val files: List<AttachedFileModel>,
    private val skipCount: Int,
    private val showMore: Boolean,
    private val imageIndex: Ref.IntRef,
    private val onImageClick: (AttachedFileModel) -> Unit,
    private val onFileClick: (AttachedFileModel) -> Unit,
    private val onFileLongClick: (AttachedFileModel) -> Unit,
) {
    @Composable
    fun composeColumn(scope: AnimatedVisibilityScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(AttachmentAreaValue.smallSize))

            // drop throws for a negative skipCount and returns an empty list when skipCount is at
            // least files.size; for example, 3 files with skipCount 5 give no items.
            val remainingFiles = files.drop(skipCount)
            // The IntRef is a plain field rather than Compose state, so it is read once per
            // composition; changing element later only takes effect when this column recomposes
            // for another reason.
            val index = imageIndex.element
            // Wrapper is kept stable across recompositions until the click callback changes
            val onFileCallback: (AttachedFileModel) -> Unit = remember(onFileClick) {
                { file -> onFileClick(file) }
            }
            AttachmentFileImageList(
                attachmentFiles = remainingFiles,
                isExpanded = showMore,
                countOfLine = index,
                onFirstClick = onImageClick,
                onSecondClick = onFileCallback,
                onThirdClick = onFileLongClick,
            )
        }
    }
}
