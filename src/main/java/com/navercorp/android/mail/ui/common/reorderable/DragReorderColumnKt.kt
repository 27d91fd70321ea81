/*
 * Shows a lazy column whose items the user reorders by dragging. Drag gestures on the whole column
 * go to a drag state built from the list state and the item height, and that state reports swaps
 * through onSwap. While the state reports an overscroll, the column auto-scrolls by the drag delta
 * in one tracked coroutine. Ending or cancelling a drag interrupts the state, cancels that
 * coroutine and calls onDragCancel.
 */
package com.navercorp.android.mail.ui.common.reorderable

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.util.MailLogger
import editor.js.dpToPx
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * End position of the item along the scroll axis: an item at offset 120 with size 60 ends at 180.
 */
fun LazyListItemInfo.getItemEndOffset(): Int = offset + size

/**
 * Returns null when the index falls outside the visible window. At least one item must be visible,
 * since first() throws on an empty list. With the first visible index 5, index 7 maps to position
 * 2.
 */
fun LazyListState.findVisibleItem(draggedIdx: Int): LazyListItemInfo? {
    val itemInfoList = layoutInfo.visibleItemsInfo
    // Visible items start at the first visible index, so shift the absolute index
    return itemInfoList.getOrNull(draggedIdx - itemInfoList.first().index)
}

@Composable
fun <T> DragReorderColumn(
    itemHeight: Dp = 0.dp,
    spacing: Dp = 0.dp,
    list: List<T>,
    onSwap: (Int, Int) -> Unit,
    userScrollEnabled: Boolean = true,
    onDragCancel: () -> Unit,
    itemContent: @Composable LazyItemScope.(T) -> Unit,
) {
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Holds the running auto-scroll coroutine so that a drag launches at most one at a time and
    // can cancel it later.
    val dragJob = remember { mutableStateOf<Job?>(null) }
    val listHeightPx = dpToPx(itemHeight) * list.size
    // The item height is converted to pixels here, so the drag state measures in pixels while the
    // layout works in dp.
    val dragReorderState =
        rememberDragDropState(lazyListState, dpToPx(itemHeight)) { from, to ->
            onSwap(from, to)
        }

    // The height is capped at one item height per element, so 5 items of 48dp give at most 240dp.
    LazyColumn(
        modifier =
            Modifier
                .heightIn(0.dp, itemHeight * list.size)
                .pointerInput(dragReorderState) {
                    // End and cancel are handled the same way, so both paths reset the drag state
                    // and stop any auto-scroll.
                    detectDragGestures(
                        onDragStart = { offset ->
                            MailLogger.debug("DragReorderColumn", "onDragStart $offset")
                            dragReorderState.onDragStart(offset)
                        },
                        onDragEnd = {
                            MailLogger.debug("DragReorderColumn", "onDragEnd")
                            dragReorderState.onDragInterrupted()
                            dragJob.value?.cancel()
                            onDragCancel()
                        },
                        onDragCancel = {
                            MailLogger.debug("DragReorderColumn", "onDragCancel")
                            dragReorderState.onDragInterrupted()
                            dragJob.value?.cancel()
                            onDragCancel()
                        },
                        onDrag = { change, offset ->
                            change.consume()
                            dragReorderState.onDrag(offset)
                            MailLogger.debug("DragReorderColumn", "onDrag ${offset.y}")

                            if (dragJob.value?.isActive == true) {
                                // While an earlier auto-scroll is still running, this drag event
                                // only updates the drag state and starts no new scroll.
                                return@detectDragGestures
                            }

                            if (dragReorderState.overscrollAmount != 0f) {
                                // Scrolls by this event's vertical delta, so a faster drag scrolls
                                // farther.
                                dragJob.value =
                                    coroutineScope.launch {
                                        dragReorderState.state.animateScrollBy(
                                            offset.y,
                                            tween(easing = FastOutLinearInEasing),
                                        )
                                    }
                            } else {
                                // Once the dragged item is back within bounds, any leftover scroll
                                // stops.
                                dragJob.value?.cancel()
                            }
                        },
                    )
                },
        state = lazyListState,
        userScrollEnabled = userScrollEnabled,
    ) {
        // Each item sits in a Card, and the spacing is added as bottom padding inside the item
        // rather than between items.
        items(list) { item ->
            Card(modifier = Modifier.padding(bottom = spacing)) {
                itemContent(item)
            }
        }
    }
}
