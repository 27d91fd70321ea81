/*
 * Lays out a horizontal strip of attached files, showing only as many as fit in width, followed by
 * a "more" indicator. Content counts how many entries of sizes (pixel widths per item) fit,
 * renders that many items from attachedFiles in a weighted inner row, and passes the same count to
 * showPrintMore as its offset.
 */
package com.navercorp.android.mail.ui.container

import android.util.SparseIntArray
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import editor.js.dpToPx

// Row of attached files that fit in the available width, followed by the "more" indicator.
internal class AttachFileRowLayout(
    private val sizes: SparseIntArray,
    private val width: Float,
    private val attachedFiles: List<AttachedFileModel>,
    private val onClick: (AttachedFileModel) -> Unit,
) {
    @Composable
    fun Content() {
        // The leftover width after an item must be at least 1dp, in pixels, for that item to count
        // as fitting.
        val dividerPadding = dpToPx(1.dp)
        // Count the items whose accumulated widths still fit; at least one is shown.
        var visibleCount = 1
        // The loop reads sizes by key i and keeps a running total. Example: width 300, sizes 135,
        // 135, 135 and a padding of 3 gives 165 left after the first item (count 1), 30 after the
        // second (count 2), and -105 after the third, which breaks with 2 shown. An empty sizes
        // still shows one item, so attachedFiles must hold at least visibleCount entries.
        var usedWidth = 0
        for (i in 0 until sizes.size()) {
            usedWidth += sizes[i]
            if (width - usedWidth < dividerPadding) break
            visibleCount = i + 1
        }
        Row(
            modifier = Modifier.wrapContentWidth().fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight with fill = false lets the file row shrink to the space left, without
            // forcing it to fill that space, so the indicator after it keeps room in the outer
            // row.
            Row(
                modifier = Modifier.weight(1f, fill = false),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                for (i in 0..<visibleCount) {
                    showAttachmentFile(
                        file = attachedFiles[i],
                        index = i,
                        width = 135.dp,
                        onClick = onClick,
                    )
                }
            }
            // Gets the whole list, with the number already shown as offset.
            showPrintMore(attachedList = attachedFiles, offset = visibleCount)
        }
    }
}
