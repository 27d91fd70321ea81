/*
 * Tracks a vertical drag over a lazy list so that a touched row can be moved to a new position. A
 * remembered factory creates one state per LazyListState, and the gesture code must call
 * onDragStart first, then onDrag for each movement, then onDragInterrupted when the drag ends or
 * is cancelled. onDrag shifts the row's starting bounds by the summed drag distance and, when they
 * pass a neighbouring visible row, reports the swap through onSwap and follows the row to its new
 * index. elementDisplacement and overscrollAmount expose how far the row sits from its laid-out
 * slot and how far it passes the viewport edge. After release, previousItemOffset animates the
 * released row from its last displacement back to zero.
 */
package com.navercorp.android.mail.ui.common.reorderable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun rememberDragDropState(lazyListState: LazyListState, averageItemSize: Float, onSwap: (Int, Int) -> Unit,): DragReorderState {
    val scope =  rememberCoroutineScope()
    // The key is only lazyListState, so a later averageItemSize or onSwap passed in is ignored
    // until the list state changes.
    return remember(key1 = lazyListState) {
        DragReorderState(
            state = lazyListState,
            averageItemSize = averageItemSize,
            scope = scope,
            onSwap = onSwap
        )
    }
}

class DragReorderState(
    val state: LazyListState,
    val averageItemSize: Float,
    private val scope: CoroutineScope,
    private val onSwap: (draggedIndex: Int, targetIndex: Int) -> Unit,
) {
    /**
     * Sum of every vertical drag delta since onDragStart; reset to zero in onDragInterrupted.
     */
    private var draggedDistance by mutableStateOf(0f)
    /**
     * Layout offset of the touched row at drag start, the origin the drag distance is added to.
     */
    private var draggingItemInitialOffset by mutableStateOf(0)
    var previousIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set
    /**
     * Offset of the released row, snapped to its last displacement and animated back to zero.
     */
    var previousItemOffset = Animatable(0f)
        private set
    /**
     * Snapshot taken at drag start; its bounds stay fixed while draggedDistance moves them, unlike
     * currentElement, which follows swaps.
     */
    private var initiallyDraggedElement by mutableStateOf<LazyListItemInfo?>(null)
    var currentIndexOfDraggedItem by mutableStateOf<Int?>(null)
    private val currentElement: LazyListItemInfo?
        get() = currentIndexOfDraggedItem?.let {
            state.findVisibleItem(it)
        }

    private val currentVisibleItem: LazyListItemInfo?
        get() = state.layoutInfo.visibleItemsInfo.firstOrNull { it.index == currentIndexOfDraggedItem }

    // Displacement of the dragged item from its laid-out position, kept within the estimated list height
    val elementDisplacement: Float
        get() {
            val item = currentVisibleItem ?: return 0f
            // Estimated full list height, for example 20 items at 56f gives 1120f.
            val maxHeight = state.layoutInfo.totalItemsCount * averageItemSize
            val touchPoint = draggingItemInitialOffset + draggedDistance
            MailLogger.debug(
                "DragReorderState >>",
                "[touchPoint]$touchPoint, [maxHeight]$maxHeight, [item.offset]${item.offset},[item.size]${item.size}"
            )
            return if (touchPoint < 0f) {
                0f
            } else if (touchPoint > maxHeight) {
                MailLogger.debug(
                    "DragReorderState >>",
                    "[draggingItemInitialOffset]$draggingItemInitialOffset, [draggedDistance]$draggedDistance, [item.offset]${item.offset}"
                )
                // Clamps the row to the estimated end, for example offset 900 and size 56 give
                // 1120 - 56 - 900 = 164.
                maxHeight - item.size - item.offset
            } else {
                // For example, start 200 plus drag 130, with the row now laid out at 300, gives
                // 30.
                draggingItemInitialOffset + draggedDistance - item.offset
            }
        }

    val overscrollAmount: Float
        get () {
            val draggedItem = initiallyDraggedElement ?: return 0f
            val itemUpperBound = draggedItem.offset + draggedDistance
            val itemLowerBound = draggedItem.offsetEnd + draggedDistance
            return when {
                // Only the part past the viewport edge in the drag direction counts; a row still
                // inside gives null, and therefore 0.
                draggedDistance > 0f -> (itemLowerBound - state.layoutInfo.viewportEndOffset).takeIf { it > 0f }
                draggedDistance < 0f -> (itemUpperBound - state.layoutInfo.viewportStartOffset).takeIf { it < 0f }
                else -> null
            } ?: 0f
        }

    private fun getInitialItemBounds(): Pair<Int, Int>? {
        val draggedItem = initiallyDraggedElement ?: return null
        val startOffset = draggedItem.offset
        return startOffset to draggedItem.offsetEnd
    }

    fun onDragStart(offset: Offset) {
        state.layoutInfo.visibleItemsInfo
            .firstOrNull { item ->
                offset.y.toInt() in item.offset..(item.offset + item.size)
            }?.also {
                currentIndexOfDraggedItem = it.index
                initiallyDraggedElement = it
                draggingItemInitialOffset = it.offset
            }
    }

    fun onDrag(offset: Offset) {
        draggedDistance += offset.y

        // Without a start snapshot, the distance is still summed but no swap is checked.
        val initialItemBounds = getInitialItemBounds() ?: return

        val itemUpperBound = initialItemBounds.first + draggedDistance
        val itemLowerBound = initialItemBounds.second + draggedDistance

        // Candidates overlap the shifted bounds and are not the current row. When the shifted top
        // is below the current row's offset, the drag counts as downward, and the lower edge must
        // pass a row's end; otherwise the upper edge must pass a row's start.
        currentElement?.let { current ->
            state.layoutInfo.visibleItemsInfo
                .filterNot { item ->
                    item.offsetEnd < itemUpperBound
                            || item.offset > itemLowerBound
                            || current.index == item.index
                }.firstOrNull { item ->
                    if (itemUpperBound - current.offset > 0F) {
                        itemLowerBound > item.offsetEnd
                    } else {
                        itemUpperBound < item.offset
                    }
                }?.also { item ->
                    currentIndexOfDraggedItem?.let {
                        // The launched call gets the index from before the update below, so onSwap
                        // receives the old and new positions.
                        scope.launch {
                             onSwap(it, item.index)
                        }
                    }
                    currentIndexOfDraggedItem = item.index
                }
        }
    }

    fun onDragInterrupted() {
        if (currentIndexOfDraggedItem != null) {
            previousIndexOfDraggedItem = currentIndexOfDraggedItem
            // Read before the state is cleared below, because elementDisplacement needs the
            // current index and drag distance.
            val startOffset = elementDisplacement

            scope.launch {
                previousItemOffset.snapTo(startOffset)
                previousItemOffset.animateTo(
                    0f,
                    tween(easing = FastOutLinearInEasing),
                )
                // Cleared only when the settle animation has finished.
                previousIndexOfDraggedItem = null
            }
        }
        draggingItemInitialOffset = 0
        draggedDistance = 0f
        currentIndexOfDraggedItem = null
        initiallyDraggedElement = null
    }

    /** The item's far edge along the list's axis. */
    private val LazyListItemInfo.offsetEnd: Int
        get() = this.offset + this.size
}
