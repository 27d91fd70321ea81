/*
 * Renders the mail editor's attachment area inside a BoxWithConstraintsScope. It draws a thumbnail
 * grid or a plain item list, chosen by showAll. The MutableState holders are shared with callers:
 * showAll picks the layout, the expand/collapse label flips foldOpen, and grid rendering writes
 * accordionOpen to record whether attachments overflow two rows. Each layout shows a fixed first
 * portion and puts the rest in an AccordionInteraction that is visible only while foldOpen is set.
 * An expiry notice and the toggle label with its divider follow beneath.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.body.AttachmentAreaValue
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.AccordionInteraction
import kotlin.jvm.internal.Ref
import kotlin.math.min

class EditorAttachmentAreaContent(
    val attachments: List<AttachedFileModel>,
    private val showAll: MutableState<Boolean>,
    private val onFileAction: (id: Long) -> Unit,
    private val accordionOpen: MutableState<Boolean>,
    private val foldOpen: MutableState<Boolean>,
) {
    @Composable
    fun renderContent(scope: BoxWithConstraintsScope) {
        with(scope) {
            val colors = CustomThemeAccessor.colors
            val typography = CustomThemeAccessor.typography

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Width from the enclosing constraints; the grid packs its cells into this value.
                val availableWidth = scope.maxWidth
                if (isShowAll(showAll)) {
                    // Number of thumbnails that fit into one row of the available width
                    val cellsPerRow = run {
                        // Each pass takes one large cell plus a small gap, so the last cell needs
                        // no trailing gap; e.g. a 300 dp width with 80 dp cells and 8 dp gaps
                        // counts 3 cells and leaves 36 dp.
                        var cells = 0
                        var remainingWidth = availableWidth
                        while (remainingWidth >= AttachmentAreaValue.largeSize) {
                            cells++
                            remainingWidth -= AttachmentAreaValue.largeSize +
                                AttachmentAreaValue.smallSize
                        }
                        cells
                    }
                    // Ceiling division: 7 attachments at 3 per row gives 2.33, which rounds up to
                    // 3 rows.
                    val rowsCount = attachments.size.toFloat().div(cellsPerRow).let {
                        if (it > it.toInt()) it.toInt() + 1 else it.toInt()
                    }
                    // The grid shows at most two rows and takes only the first 2 × cellsPerRow
                    // attachments.
                    AttachmentFileImageList(
                        attachments.take(2 * cellsPerRow),
                        cellsPerRow,
                        min(rowsCount, 2),
                        onFileAction,
                    )
                    // The accordion flag is true only when attachments overflow those two rows,
                    // e.g. 7 items at 3 per row; it is set before the toggle condition below reads
                    // it.
                    setAccordionOpen(accordionOpen, attachments.size > 2 * cellsPerRow)
                    // The overflow grid receives the full list, the cell count wrapped in an
                    // IntRef and the full row count, and shows only while both foldOpen and the
                    // accordion flag hold.
                    AccordionInteraction(
                        visible = isFoldOpen(foldOpen) && isAccordionOpen(accordionOpen),
                        content = {
                            AttachmentRowsContent(
                                attachments,
                                Ref.IntRef().apply { element = cellsPerRow },
                                rowsCount,
                                onFileAction,
                            )(this)
                        },
                    )
                } else {
                    // List mode shows the first four items directly; a fifth or later item is left
                    // to the accordion below, which receives the whole list.
                    attachments.take(4).forEach { AttachmentFileItemArea(it, onFileAction) }
                    AccordionInteraction(
                        visible = isFoldOpen(foldOpen) && attachments.size >= 5,
                        content = {
                            AttachmentItemsContent(attachments, onFileAction)(this)
                        },
                    )
                }

                // The notice appears when any attachment has a positive expirationDate; the second
                // and fourth string parts are drawn in the accent color.
                if (attachments.any { it.expirationDate > 0 }) {
                    val part1 = stringResource(id = R.string.attachment_notice_start)
                    val part2 = stringResource(id = R.string.attachment_notice_highlight)
                    val part3 = stringResource(id = R.string.attachment_notice_middle)
                    val part4 = stringResource(id = R.string.attachment_notice_second_highlight)
                    val part5 = stringResource(id = R.string.attachment_notice_end)
                    Text(
                        buildAnnotatedString {
                            append(part1)
                            withStyle(SpanStyle(color = colors.accent)) {
                                append(part2)
                            }
                            append(part3)
                            withStyle(SpanStyle(color = colors.accent)) {
                                append(part4)
                            }
                            append(part5)
                        },
                        modifier = Modifier.padding(vertical = 7.5f.dp),
                        color = colors.bodyText,
                        style = typography.sub1,
                    )
                }

                // && binds tighter than ||, so the toggle shows in list mode with more than four
                // items, matching the accordion's five-or-more test, or in grid mode when the
                // accordion flag is set.
                if (!isShowAll(showAll) && attachments.size > 4 || isShowAll(showAll) && isAccordionOpen(accordionOpen)) {
                    val toggleText = if (!isFoldOpen(foldOpen)) {
                        stringResource(id = R.string.attachment_expand)
                    } else {
                        stringResource(id = R.string.attachment_collapse)
                    }

                    Text(
                        text = toggleText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 9.dp)
                            .noRippleClickable(role = Role.Button) {
                                // Flips foldOpen directly, which drives both accordions and swaps
                                // the label between the expand and collapse text.
                                foldOpen.value = !isFoldOpen(foldOpen)
                            },
                        color = colors.textHint,
                        textAlign = TextAlign.Center,
                        style = typography.label1,
                    )
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = colors.divider,
                    )
                }
            }
        }
    }
}
