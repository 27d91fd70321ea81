/*
 * Turns vertical drag gestures into scrollBy calls on the view model's web view. Each drag step
 * goes to handleDrag, which consumes it and checks the display mode together with the offset,
 * scroll and layout-size states. The states are read fresh on every step. Nothing scrolls while
 * the web view is null.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel

/**
 * 드래그 스크롤 처리 핸들러
 */
private class DragScrollHandler(
    private val viewportHeight: Int,
    private val viewModel: WriteViewModel,
    private val inputModeState: State<ComposeDisplayMode>,
    private val offsetState: State<Float>,
    private val scrollState: MutableIntState,
    private val firstSizeState: State<Int>,
    private val fallbackSizeState: State<Int>,
) : PointerInputEventHandler {

    /**
     * Suspends while pointer input runs; detectDragGestures calls onDrag for each move once the
     * drag slop is passed.
     */
    override suspend fun PointerInputScope.invoke() =
        detectDragGestures(onDrag = { change, dragAmount ->
            handleDrag(
                inputModeState = inputModeState,
                change = change,
                dragAmount = dragAmount,
                viewModel = viewModel,
                viewportHeight = viewportHeight,
                scrollState = scrollState,
                offsetState = offsetState,
                firstSizeState = firstSizeState,
                fallbackSizeState = fallbackSizeState
            )
        })

    /**
     * 드래그 처리
     */
    private fun handleDrag(
        inputModeState: State<ComposeDisplayMode>,
        change: PointerInputChange,
        dragAmount: Offset,
        viewModel: WriteViewModel,
        viewportHeight: Int,
        scrollState: MutableIntState,
        offsetState: State<Float>,
        firstSizeState: State<Int>,
        fallbackSizeState: State<Int>
    ) {
        change.consume()

        // Negated so a finger moving up 10 px (y = -10) gives delta 10, the amount passed to
        // scrollBy.
        val delta = -dragAmount.y.toInt()
        val modeValue = inputModeState.value

        if (modeValue.hasHistory()) {
            // Scrolls only if offset minus delta stays below zero: offset 0 with delta 10 gives
            // -10 and passes, but offset 0 with delta -5 gives 5 and does nothing.
            if (offsetState.value - delta.toFloat() < 0) {
                if (delta > 0) {
                    val currentScroll = scrollState.intValue + offsetState.value
                    val firstLayoutSize = firstSizeState.value
                    val layoutSize =
                        if (firstLayoutSize > 0) firstLayoutSize else fallbackSizeState.value
                    // The first size is used if it is positive, otherwise the fallback. Example:
                    // scroll 100, offset 0, viewport 800, layout 1000 gives 100 - 10 = 90 > -200,
                    // so the view scrolls by 10.
                    if (currentScroll - delta.toFloat() > viewportHeight - layoutSize) {
                        viewModel.webView.value?.scrollBy(0, delta)
                    }
                } else {
                    viewModel.webView.value?.scrollBy(0, delta)
                }
            }
        } else {
            val offsetValue = offsetState.value
            // When offset is above -scroll, the view moves only if offset - delta < 0. At or below
            // -scroll, any negative offset lets it move.
            if (offsetValue > -scrollState.intValue) {
                val updatedOffset = offsetValue - delta
                if (updatedOffset < 0) {
                    viewModel.webView.value?.scrollBy(0, delta)
                }
            } else if (offsetValue < 0) {
                viewModel.webView.value?.scrollBy(0, delta)
            }
        }
    }
}
