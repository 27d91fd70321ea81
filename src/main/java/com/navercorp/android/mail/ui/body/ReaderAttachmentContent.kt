/*
 * Lays out a mail's attachments either as a grid whose width decides the column count or as a
 * single column, depending on state.showImageList. An optional expiry notice and a show-more or
 * show-fewer toggle follow the attachments. The constructor holds the files, the shared
 * AttachmentFileAreaState and three per-file callbacks. layoutAttachments reads the state on each
 * composition and passes those callbacks to every item as its first, second and third click
 * handlers. Files past the visible count go into an AccordionInteraction gated by
 * state.showAttachmentFileListMore. The toggle at the bottom is a clickable that runs
 * RefreshAction on the same state.
 */
package com.navercorp.android.mail.ui.body

import com.navercorp.android.mail.R

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.AccordionInteraction
import kotlin.jvm.internal.Ref

/**
 * The open, save and remove callbacks are passed unchanged to every item, in both layouts and in
 * the accordion. expanded is forwarded to the item composables and is separate from the state's
 * more flag.
 */
class ReaderAttachmentContent(
    private val state: AttachmentFileAreaState,
    private val files: List<AttachedFileModel>,
    private val expanded: Boolean,
    private val onFileOpen: (file: AttachedFileModel) -> Unit,
    private val onFileSave: (file: AttachedFileModel) -> Unit,
    private val onFileRemove: (file: AttachedFileModel) -> Unit,
) {
    /**
     * Must be called inside a BoxWithConstraints, because the column count comes from the scope's
     * maxWidth.
     */
    @Composable
    fun layoutAttachments(constraintsScope: BoxWithConstraintsScope) {
        var columnCount = 0
        var totalRemainSpace = constraintsScope.maxWidth

        // Counts one column for each time a full large item still fits, and subtracts a large item
        // plus a small gap each time. For maxWidth = 2*large + small, pass one leaves width =
        // large, pass two leaves -small, and the third check breaks, giving 2 columns. A width
        // below largeSize gives 0 columns.
        while (true) {
            val remainSpace = totalRemainSpace - (AttachmentAreaValue.largeSize + AttachmentAreaValue.smallSize)
            if (totalRemainSpace >= AttachmentAreaValue.largeSize) {
                columnCount++
                totalRemainSpace = remainSpace
            } else {
                break
            }
        }

        // The grid shows two rows, so 3 columns show 6 files. With 0 columns nothing is in the
        // grid, and every file is left to the accordion.
        val itemCount = columnCount * 2

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (state.showImageList) {
                // Attachment items in two or more lines if possible.
                // Calculate columnCount via available area's width considering enough margin.
                AttachmentFileImageList(
                    attachmentFiles = files.take(itemCount),
                    isExpanded = expanded,
                    countOfLine = columnCount,
                    onFirstClick = onFileOpen,
                    onSecondClick = { file -> onFileSave(file) },
                    onThirdClick = onFileRemove,
                )
                // Shown only when the more flag is on and the grid cannot hold every file. The
                // whole list is passed with itemCount as skipCount, and columnCount is wrapped in
                // a mutable IntRef as imageIndex.
                AccordionInteraction(
                    visible = state.showAttachmentFileListMore && files.size > itemCount,
                    content = { AttachmentColumnContent(
                        files = files,
                        skipCount = itemCount,
                        showMore = expanded,
                        imageIndex = Ref.IntRef().apply { element = columnCount },
                        onImageClick = onFileOpen,
                        onFileClick = onFileSave,
                        onFileLongClick = onFileRemove,
                    ).composeColumn(this) }
                )
            } else {
                // Attachment items in one column.
                // Show Max 5 attachments.
                // Having six or more items starts to show more-button for accordion-open.
                files.take(5).forEach { file ->
                    AttachmentFileItemArea(
                        attachmentFile = file,
                        onFirstClick = onFileOpen,
                        onSecondClick = onFileSave,
                        onThirdClick = onFileRemove,
                    )
                }
                // The remainder after the first five appears only when the more flag is on and
                // there are at least six files. The whole list is passed, so the rest content
                // receives every file.
                AccordionInteraction(
                    visible = state.showAttachmentFileListMore && files.size >= 6,
                    content = { AttachmentRestColumnContent(
                        files = files,
                        onImageClick = onFileOpen,
                        onFileClick = onFileSave,
                        onFileLongClick = onFileRemove,
                    ).composeRestColumn(this) }
                )
            }

            // The notice appears if any file has a positive expirationDate. Zero or negative
            // values never trigger it.
            var showExpire = false
            files.forEach {
                if (it.expirationDate > 0) {
                    showExpire = true
                }
            }
            if (showExpire) {
                Column(
                    modifier = Modifier.padding(vertical = 12.5.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Joins five string resources and colours the second and fourth pieces with
                    // the accent colour.
                    val expireService = buildAnnotatedString {
                        append(stringResource(id = R.string.expiryNoticeStart))
                        withStyle(SpanStyle(color = CustomThemeAccessor.colors.accent)) {
                            append(stringResource(id = R.string.expiryNoticeHighlightFirst))
                        }
                        append(stringResource(id = R.string.expiryNoticeMiddle))
                        withStyle(SpanStyle(color = CustomThemeAccessor.colors.accent)) {
                            append(stringResource(id = R.string.expiryNoticeHighlightSecond))
                        }
                        append(stringResource(id = R.string.expiryNoticeEnd))
                    }

                    Text(
                        text = expireService,
                        color = CustomThemeAccessor.colors.bodyText,
                        style = CustomThemeAccessor.typography.sub1,
                    )
                }
            }

            // The threshold matches how many files show without the accordion: 5 in one-column
            // mode, and itemCount in grid mode. With 6 files in one-column mode, the toggle
            // appears.
            val showViewMoreTextMaxCount = if (!state.showImageList) 5 else itemCount
            if (files.size > showViewMoreTextMaxCount) {
                // The label follows the more flag: "more" while the accordion is closed, "fewer"
                // while it is open.
                val moreText = if (!state.showAttachmentFileListMore) {
                    stringResource(id = R.string.showMoreAttachments)
                } else {
                    stringResource(R.string.showFewerAttachments)
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        // Clickable without ripple feedback.
                        .composed {
                            // Clickable is applied inside composed so that remember can keep one
                            // interaction source per composition. The click runs RefreshAction
                            // built on the same state object.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                role = Role.Button,
                                onClick = RefreshAction(state),
                            )
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = moreText,
                        color = CustomThemeAccessor.colors.textHint,
                        textAlign = TextAlign.Center,
                        style = CustomThemeAccessor.typography.label1,
                    )
                }
                // The divider sits under the toggle and appears only when the toggle does.
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = CustomThemeAccessor.colors.divider,
                )
            }
        }
    }
}
