/*
 * Draws a 4dp scrollbar thumb at the right edge of a lazy list and fades it in while scrolling and
 * out afterwards. The alpha animation triggers redraws. The draw block treats every item as the
 * same height and estimates the thumb's size and position from the visible and total item counts.
 * Without a thickness, the thumb height follows the visible share of items, with a 20dp floor.
 * With a thickness, that value is the thumb height.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.util.MailLogger

@Composable
fun Modifier.verticalScrollBar(
    state: LazyListState,
    thickness: Dp = (-1).dp,
): Modifier {
    val scrollbarColor = CustomThemeAccessor.colors.scrollbar

    // The alpha fades in over 300 ms to the theme color's own alpha and fades out over 2000 ms to
    // zero.
    val alpha by animateFloatAsState(
        targetValue = if (state.isScrollInProgress) scrollbarColor.alpha else 0f,
        label = "",
        animationSpec = tween(durationMillis = if (state.isScrollInProgress) 300 else 2000),
    )

    return drawWithContent {
        drawContent()

        // Drawing continues after scrolling stops, until the fade-out reaches zero.
        if (state.isScrollInProgress || alpha > 0.0f) {
            var visibleItemsCount = state.layoutInfo.visibleItemsInfo.size // 화면에 보이는 아이템의 개수
            // A zero count is raised to one so that itemHeight never divides by zero.
            if (visibleItemsCount <= 0) {
                visibleItemsCount = 1
            }

            var totalItems = state.layoutInfo.totalItemsCount
            if (totalItems <= 0) {
                totalItems = 1
            }

            val totalScrollbarHeight = size.height
            // itemHeight spreads the bar over the visible items and itemHeightThumb spreads it
            // over all items. For example, a 1000px bar with 10 of 100 items visible gives 100px
            // and 10px.
            val itemHeight = totalScrollbarHeight / visibleItemsCount
            val itemHeightThumb = totalScrollbarHeight / state.layoutInfo.totalItemsCount
            val color = scrollbarColor.copy(alpha = alpha)

            if (thickness < 0.dp) { // thickness  를 전송하지 않아 기본값 -1이 넘어왔을 때
                MailLogger.debugWithCallerTag("totalCnt:" + totalItems + ", visible:" + visibleItemsCount)
                val minThumbHeightWidth = 20.dp.toPx() // 스크롤바 최소 높이
                // With those numbers, the thumb is 10 × 10 = 100px, clamped between 20dp and the
                // full height. A bar no taller than 20dp simply gets a 20dp thumb.
                val thumbHeight = if (totalScrollbarHeight > 20.dp.toPx()) {
                    val eeActualHeight = (visibleItemsCount * itemHeightThumb)
                    eeActualHeight.coerceIn(
                        minimumValue = minThumbHeightWidth,
                        maximumValue = totalScrollbarHeight,
                    )
                } else {
                    minThumbHeightWidth
                }

                val thumbYOffset = kotlin.run {
                    val scrollOffset = (itemHeight * state.firstVisibleItemIndex)
                    val scrollPosition = state.firstVisibleItemScrollOffset + scrollOffset

                    // newItemHeight is the estimated scroll distance until the last items come
                    // into view. With 100px items and 90 hidden items, that is 9000px.
                    val newItemHeight = itemHeight * (totalItems - visibleItemsCount)
                    val actualScrollPosition: Float = if (scrollPosition > newItemHeight) {
                        newItemHeight
                    } else {
                        scrollPosition
                    }
                    // The clamped position is mapped onto the track left for the thumb. At 4500 of
                    // 9000px, with a 100px thumb on a 1000px bar, the thumb's top sits at 450px.
                    if (newItemHeight > 0f) actualScrollPosition * (totalScrollbarHeight - thumbHeight) / newItemHeight else 0f
                }

                // DrawScope를 사용하여 스크롤 인디케이터를 렌더링합니다.
                drawRoundRect(
                    color = color,
                    topLeft = Offset(size.width - 4.dp.toPx(), thumbYOffset),
                    size = Size(4.dp.toPx(), thumbHeight),
                )
            } else { // thickness 를 전송받음.
                // The passed thickness sets the thumb's height here, while its drawn width stays
                // at 4dp.
                val thumbHeight = thickness.toPx()

                val thumbYOffset = kotlin.run {
                    val scrollOffset = (itemHeight * state.firstVisibleItemIndex)
                    val scrollPosition = state.firstVisibleItemScrollOffset + scrollOffset

                    val newItemHeight = itemHeight * (totalItems - visibleItemsCount)
                    val actualScrollPosition: Float = if (scrollPosition > newItemHeight) {
                        newItemHeight
                    } else {
                        scrollPosition
                    }
                    if (newItemHeight > 0f) actualScrollPosition * (totalScrollbarHeight - thumbHeight) / newItemHeight else 0f
                }

                // DrawScope를 사용하여 스크롤 인디케이터를 렌더링합니다.
                drawRoundRect(
                    color = color,
                    topLeft = Offset(size.width - 4.dp.toPx(), thumbYOffset),
                    size = Size(4.dp.toPx(), thumbHeight),
                )
            }
        }
    }
}
