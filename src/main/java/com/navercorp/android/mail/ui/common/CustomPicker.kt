/*
 * Draws a scrolling wheel picker: a LazyColumn of fixed-height text rows, padded with blank rows
 * at both ends, that snaps on fling and fades toward its top and bottom edges. A coroutine watches
 * the list's first visible index. Each new value becomes the padded index of the centre row, which
 * is stored in the PickerState, mapped to an item string by itemAt and passed to onChange, with a
 * haptic tick. buildItems reads the same PickerState to mark the matching row as selected for
 * accessibility. The caller owns the LazyListState, so it controls the starting scroll position.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.NMailTheme
import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.flow.distinctUntilChanged

@SuppressLint("UnrememberedMutableState")
@Composable
fun CustomPicker(
    listState: LazyListState,
    items: List<String>,
    state: PickerState = rememberPickerState(),
    modifier: Modifier = Modifier,
    visibleCount: Int = 3,
    style: TextStyle = LocalTextStyle.current,
    labelResId: Int,
    onChange: (String) -> Unit,
) {
    // Integer division: visibleCount 3 gives halfVisible 1, so five items make count 7 rows.
    val halfVisible = visibleCount / 2
    // halfVisible blank rows are padded above and below the items, so the centred row can reach the
    // first and last item; real items sit at padded indices halfVisible..items.size + halfVisible - 1.
    val count = items.size + 2 * halfVisible

    // Snapping settles the list on a row boundary, so the first visible row is whole and the
    // centre row is exactly firstVisibleItemIndex + halfVisible rows down.
    val flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)

    val context = LocalContext.current
    val view = LocalView.current
    val backgroundColor = CustomThemeAccessor.colors.background
    // Under BlendMode.DstIn only the gradient's alpha counts. Alpha is zero at the top and bottom
    // and the background's alpha in the middle, so rows fade out toward both edges.
    val fadeBrush = remember {
        Brush.verticalGradient(
            0f to Color.Transparent,
            0.5f to backgroundColor,
            1f to Color.Transparent
        )
    }

    // The collector below outlives recompositions: it reads the latest list and callback through these.
    val currentItems by rememberUpdatedState(items)
    val currentOnChange by rememberUpdatedState(onChange)

    LaunchedEffect(listState) {
        // snapshotFlow emits the current index when collection starts and again whenever it
        // changes. So onChange and the haptic tick also fire once on first launch, not only after
        // a scroll.
        snapshotFlow { listState.firstVisibleIndex() }
            .distinctUntilChanged()
            .collect { firstIndex ->
                HapticFeedback.performHaptic(context, view, AlertLevel.TICK)
                // Turns the top row's index into the padded index of the centre row. For example,
                // with halfVisible 1 and first visible index 2, the result is 3, which itemAt maps
                // to items[2].
                val selectedItem = halfVisible + firstIndex
                MailLogger.debug(
                    "CustomPicker",
                    "LaunchedEffect[$firstIndex] ]] - selectedItem[$selectedItem/${currentItems.size}] - ${currentItems.itemAt(selectedItem, halfVisible)}"
                )
                // Kept as a padded index, because buildItems compares it directly with each row's
                // LazyColumn index.
                state.selectedItem = selectedItem
                // The callback receives the item string, not its index, so duplicate strings
                // cannot be told apart by the caller.
                currentOnChange(currentItems.itemAt(selectedItem, halfVisible))
            }
    }

    Box(
        modifier = modifier.background(color = CustomThemeAccessor.colors.background),
        contentAlignment = Alignment.Center
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fadeEdges(brush = fadeBrush),
            state = listState,
            reverseLayout = false,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            flingBehavior = flingBehavior,
        ) {
            buildItems(
                count = count,
                halfVisible = halfVisible,
                items = items,
                style = style,
                state = state,
                labelResId = labelResId
            )
        }
    }
}

private fun LazyListState.firstVisibleIndex(): Int = this.firstVisibleItemIndex

/**
 * This maps a padded index to an item and clamps spacer indices to the nearest real item: below pad
 * gives items[0], and size + pad or above gives the last item. items must not be empty, since
 * clamping then reads index -1.
 */
private fun List<String>.itemAt(index: Int, pad: Int): String {
    // index: | pad | pad + 1 | ... | size + pad - 1 |
    val clamped = when {
        index < pad -> pad
        index >= this.size + pad -> this.size + pad - 1
        else -> index
    }
    // With pad 1 and five items, index 6 clamps to 5 and returns items[4], while index 0 clamps to
    // 1 and returns items[0].
    return this[clamped - pad]
}

private fun LazyListScope.buildItems(
    count: Int,
    halfVisible: Int,
    items: List<String>,
    style: TextStyle,
    state: PickerState,
    labelResId: Int
) {
    // Every row, blank or real, is 42.dp tall. The centre-row arithmetic assumes the caller's
    // modifier sizes the picker to show visibleCount rows.
    items(count) { index ->
        val itemHeight = 42.dp

        Box(
            modifier = Modifier.height(itemHeight),
            contentAlignment = Alignment.TopStart
        ) {
            when {
                // Padding rows show empty text and clear their semantics, so accessibility
                // services skip them.
                index < halfVisible || index >= items.size + halfVisible -> {
                    Text(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clearAndSetSemantics {},
                        text = "",
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = style,
                    )
                }

                else -> {
                    // This local shadows the PickerState parameter, but its initializer still
                    // reads the parameter's selectedItem, since the new val is not yet in scope
                    // there.
                    val state = if (index == state.selectedItem) {
                        stringResource(R.string.selected)
                    } else {
                        stringResource(R.string.not_selected)
                    }
                    // Announced as the label text, a comma, then the item, with selection spoken
                    // separately through stateDescription.
                    val contentDescription = "${stringResource(labelResId)}," +
                            items.itemAt(index, halfVisible)
                    Text(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .semantics {
                                this.contentDescription = contentDescription
                                this.stateDescription = state
                            },
                        text = items.itemAt(index, halfVisible),
                        color = CustomThemeAccessor.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = style,
                    )
                }
            }
        }
    }
}

/**
 * Offscreen compositing gives the content its own layer, so DstIn masks only the picker's rows and
 * not whatever is drawn behind them.
 */
private fun Modifier.fadeEdges(brush: Brush): Modifier =
    this
        .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
        .drawWithContent {
            drawContent()
            // DstIn keeps the already drawn content scaled by the brush's alpha, so nothing of the
            // gradient's colour appears.
            drawRect(brush = brush, blendMode = BlendMode.DstIn)
        }

@Composable
fun rememberPickerState(): PickerState {
    // Gives one PickerState per call site, kept across recompositions.
    return remember { PickerState() }
}

@PreviewLightDark
@Composable
fun PreviewCustomPicker() {
    NMailTheme {
        // Five items with the default visibleCount 3. R.string.selected serves only as a label
        // resource here.
        CustomPicker(
            listState = rememberLazyListState(),
            items = listOf("1", "2", "3", "4", "5"),
            labelResId = R.string.selected,
            onChange = {}
        )
    }
}
