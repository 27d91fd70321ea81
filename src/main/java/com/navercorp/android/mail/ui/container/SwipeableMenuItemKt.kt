/*
 * Renders a list row that slides left under a horizontal drag to reveal a colored menu behind it,
 * and fires a callback once the drag passes a further distance. SwipeableMenuItem holds the shared
 * state: an Animatable horizontal offset, a saveable DragAnchor swipe state and an expanding flag.
 * It hands that state to detectSwipeGestures, which reclassifies the state on every drag delta and
 * animates to a resting offset on release. closeMenu resets the state to Close and animates back
 * to zero, and effects call it when enabled or autoClose change.
 */
package com.navercorp.android.mail.ui.container

import android.content.Context
import android.os.Build
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.navercorp.android.mail.ui.common.AlertLevel
import com.navercorp.android.mail.ui.common.Easings
import com.navercorp.android.mail.ui.common.HapticFeedback
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.util.ExtraPadding
import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Stacks the draggable content over a background layer that is composed only while the offset is
 * non-zero. onExpand fires when a release leaves the menu open, and onExtraOpen fires when a
 * release happens beyond menuHeight.
 */
@Composable
fun SwipeableMenuItem(
    modifier: Modifier = Modifier,
    mailSN: Int,
    menuWidth: Dp,
    menuHeight: Dp = 245.dp,
    menuColor: Color,
    enabled: Boolean,
    autoClose: Boolean,
    onExpand: () -> Unit,
    onExtraOpen: () -> Unit = {},
    onClick: () -> Unit = {},
    extraOpenContent: @Composable () -> Unit,
    underMenuContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val screenStyle = LocalScreenStyle.current
    // The padding applies only when the screen style is not expanded, and it widens the fully open
    // offset.
    val extraPadding: Dp =
        if (screenStyle.isExpanded().not()) ExtraPadding.largePadding
        else 0.dp
    val menuWidthPx: Float = with(LocalDensity.current) { menuWidth.toPx() }
    val extraPaddingPx: Float = with(LocalDensity.current) { extraPadding.toPx() }
    // The open resting offset is the negative of this sum. For example, a menuWidth of 80dp and
    // padding of 16dp at density 2 give 160 + 32 = 192px, so the row rests at -192.
    val maxOffsetWidthPx: Float = remember(menuWidthPx, extraPaddingPx) { extraPaddingPx + menuWidthPx }
    val menuHeightPx: Float = with(LocalDensity.current) { menuHeight.toPx() }
    // This is the drag distance at which a release opens the menu. At 160px of menu width it is
    // 80px.
    val openThresholdPx: Float = remember(menuWidthPx) { SwipeOpenWidthThreshold * menuWidthPx }

    // The height is keyed on mailSN, so it is measured again when the row shows another mail.
    // Until that measurement exists, the box wraps its content.
    val contentHeightDp = remember(mailSN) { mutableStateOf<Dp?>(null) }
    // The offset is never positive; negative values move the content left.
    val offsetX: Animatable<Float, AnimationVector1D> = remember { Animatable(0f) }
    val swipeState: MutableState<DragAnchor> = rememberSaveable { mutableStateOf(DragAnchor.Close) }
    val isExpanding = rememberSaveable { mutableStateOf(false) }
    val context: Context = LocalContext.current
    val view: View = LocalView.current
    val density: Density = LocalDensity.current

    // These hold the latest lambdas, so the gesture coroutine can call current callbacks even
    // though it restarts only when enabled changes.
    val lastOnExtraOpen = rememberUpdatedState(onExtraOpen)
    val lastContent by rememberUpdatedState(content)

    // onExpand runs on each transition of isExpanding to true.
    LaunchedEffect(isExpanding.value) {
        if (isExpanding.value) {
            onExpand.invoke()
        }
    }
    // When enabled changes and is true while the menu is not closed, the menu is closed.
    LaunchedEffect(enabled) {
        if (swipeState.value != DragAnchor.Close && enabled) {
            closeMenu(coroutineScope, swipeState, mailSN, offsetX, isExpanding)
        }
    }
    // A false autoClose closes the menu, and onHorizontalDrag also ignores drags while it is
    // false.
    LaunchedEffect(autoClose) {
        if (!autoClose) {
            closeMenu(coroutineScope, swipeState, mailSN, offsetX, isExpanding)
        }
    }
    // Once the row is fully closed at offset zero, the flag is cleared so the next open triggers
    // onExpand again.
    LaunchedEffect(swipeState.value, offsetX.value) {
        if (swipeState.value == DragAnchor.Close && offsetX.value == 0f) {
            isExpanding.value = false
        }
    }

    val contentHeight = contentHeightDp.value
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (contentHeight != null) Modifier.height(contentHeight)
                else Modifier.wrapContentHeight()
            ),
    ) {
        // The background layer is placed at offsetX + width, so its left edge follows the
        // content's right edge. With a width of 1080px and an offset of -192, it starts at 888.
        val expectedWidth: Float = with(density) { maxWidth.toPx() }

        LaunchedEffect(swipeState.value) {
            MailLogger.debug(
                "SwipeableMenuItem",
                "ExtraOpen mailSN $mailSN swipeState ${swipeState.value}"
            )
            // The haptic plays each time the state becomes ExtraOpen.
            if (swipeState.value == DragAnchor.ExtraOpen) {
                HapticFeedback.performHaptic(
                    context,
                    view,
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        AlertLevel.CLICK
                    } else {
                        AlertLevel.WARNING
                    },
                )
            }
        }

        val currentPx: Float = offsetX.value
        // The offset is truncated toward zero, so an offset such as -0.4f composes no background.
        if (currentPx.toInt() != 0) {
            // The colored fill starts after this margin, and underMenuContent sits inside it.
            val openMargin: Dp = menuWidth / 2
            Box(
                Modifier
                    .fillMaxSize()
                    .offset { IntOffset((offsetX.value.toInt() + expectedWidth).toInt(), 0) },
                contentAlignment = Alignment.CenterStart,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = openMargin)
                        .background(color = menuColor)
                )
                // targetWidth is how far extraOpenContent is shifted right inside the layer.
                val targetWidth = when (swipeState.value) {
                    DragAnchor.ExtraOpen -> 0.dp
                    DragAnchor.Tension -> {
                        val currentDp: Dp = with(density) { offsetX.value.toDp() }
                        // This is a linear interpolation from openMargin at distance menuWidth
                        // down to 0 at distance menuHeight. With a menuWidth of 80dp, a menuHeight
                        // of 245dp and a distance of 162.5dp: 40 / (-165) * (-82.5) = 20dp.
                        openMargin / (menuWidth - menuHeight) * (-currentDp - menuHeight)
                    }
                    DragAnchor.Open, DragAnchor.Close -> openMargin
                }
                Box(modifier = Modifier.fillMaxHeight().width(openMargin)) {
                    // underMenuContent is hidden once the shift drops to 5dp or less, which
                    // happens near the ExtraOpen distance.
                    if (targetWidth > 5.dp) {
                        underMenuContent()
                    }
                }
                // Both the width and the offset grow with targetWidth, so the right edge moves
                // right by twice the shift.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(openMargin + targetWidth)
                        .offset(targetWidth),
                    contentAlignment = Alignment.TopStart
                ) {
                    extraOpenContent()
                }
            }
        }
        // The gesture block is keyed only on enabled, so it reads autoClose through this state to
        // see the current value.
        val lastAutoClose = rememberUpdatedState(autoClose)
        // The content layer follows offsetX and records its measured height into contentHeightDp,
        // which fixes the outer box height.
        Box(
            modifier = Modifier
                .offset { IntOffset(offsetX.value.roundToInt(), 0) }
                .fillMaxWidth()
                .wrapContentHeight()
                .noRippleClickable(onClick = onClick)
                .onGloballyPositioned { coordinates ->
                    contentHeightDp.value = with(density) { coordinates.size.height.toDp() }
                }
                .pointerInput(enabled) {
                    // Keying on enabled restarts detection when it changes, and a disabled row
                    // stops detecting at once.
                    detectSwipeGestures(
                        enabled = enabled,
                        isExpanding = isExpanding,
                        mailSN = mailSN,
                        offsetX = offsetX,
                        openThresholdPx = openThresholdPx,
                        maxOffsetWidthPx = maxOffsetWidthPx,
                        coroutineScope = coroutineScope,
                        autoClose = lastAutoClose,
                        swipeState = swipeState,
                        maxWidth = maxWidth,
                        lastOnExtraOpen = lastOnExtraOpen,
                        menuHeightPx = menuHeightPx,
                        menuWidthPx = menuWidthPx,
                    )
                },
            contentAlignment = Alignment.TopStart,
        ) {
            lastContent()
        }
    }

}

// Moves the item with horizontal drags and settles it on release according to the swipe state.
private suspend fun PointerInputScope.detectSwipeGestures(
    enabled: Boolean,
    isExpanding: MutableState<Boolean>,
    mailSN: Int,
    offsetX: Animatable<Float, AnimationVector1D>,
    openThresholdPx: Float,
    maxOffsetWidthPx: Float,
    coroutineScope: CoroutineScope,
    autoClose: State<Boolean>,
    swipeState: MutableState<DragAnchor>,
    maxWidth: Dp,
    lastOnExtraOpen: State<() -> Unit>,
    menuHeightPx: Float,
    menuWidthPx: Float,
) {
    // With enabled false, drags are neither consumed nor moved.
    if (!enabled) return
    // On release, a Close state returns to 0 and any other state targets -maxOffsetWidthPx.
    detectHorizontalDragGestures(
        onDragEnd = {
            val targetValue = if (swipeState.value == DragAnchor.Close) 0f else -maxOffsetWidthPx
            if (swipeState.value == DragAnchor.Open || swipeState.value == DragAnchor.Tension) {
                // Setting this flag causes the effect in SwipeableMenuItem to call onExpand.
                isExpanding.value = true
            }
            coroutineScope.launch {
                when (swipeState.value) {
                    // The callback runs first. The row then slides a full width left over 200ms
                    // and snaps back to 0.
                    DragAnchor.ExtraOpen -> {
                        MailLogger.debug("[$mailSN]SwipeableMenuItem", "onDragDelete")
                        lastOnExtraOpen.value.invoke()
                        offsetX.animateTo(
                            -maxWidth.toPx(),
                            tween(durationMillis = 200, easing = Easings.easeOut),
                        )
                        offsetX.snapTo(0f)
                    }
                    DragAnchor.Open, DragAnchor.Tension -> {
                        MailLogger.debug("[$mailSN]SwipeableMenuItem", "onDragExpend targetValue $targetValue")
                        // Tension springs back to the fully open offset, the same target as Open.
                        offsetX.animateTo(targetValue, spring(stiffness = 400f))
                    }
                    else -> {
                        MailLogger.debug("[$mailSN]SwipeableMenuItem", "onDragCancel")
                        // Close springs to 0.
                        offsetX.animateTo(targetValue, spring(stiffness = 400f))
                    }
                }
            }
        },
        onHorizontalDrag = { change, dragAmount ->
            if (!autoClose.value) return@detectHorizontalDragGestures
            change.consume()
            val newOffset = (offsetX.value + dragAmount).coerceAtMost(0f)
            val distance = -newOffset
            swipeState.value = when {
                // Thresholds are checked from largest to smallest. With a menuWidth of 160px, a
                // menuHeight of 490px and a threshold of 80px: a distance of 50 gives Close, 100
                // gives Open, 200 gives Tension and 500 gives ExtraOpen. The new offset is clamped
                // at 0, so rightward drags stop at the closed position.
                distance >= menuHeightPx -> DragAnchor.ExtraOpen
                distance > menuWidthPx -> DragAnchor.Tension
                distance >= openThresholdPx -> DragAnchor.Open
                else -> DragAnchor.Close
            }
            coroutineScope.launch { offsetX.snapTo(newOffset) }
        },
    )
}

/**
 * This returns at once and runs the animation in the given scope.
 */
private fun closeMenu(
    coroutineScope: CoroutineScope,
    swipeState: MutableState<DragAnchor>,
    mailSN: Int,
    offsetX: Animatable<Float, AnimationVector1D>,
    isExpanding: MutableState<Boolean>,
) {
    // The state changes synchronously so the layers redraw as Close right away. isExpanding is
    // cleared only after the offset reaches 0.
    swipeState.value = DragAnchor.Close
    coroutineScope.launch {
        MailLogger.debug(
            "SwipeableMenuItem",
            "[$mailSN]closeMenu offsetX.value ${offsetX.value}"
        )
        offsetX.animateTo(0f)
        isExpanding.value = false
    }
}

/**
 * This is the fraction of the menu width that a drag must reach for a release to open the menu.
 */
private const val SwipeOpenWidthThreshold = 0.5f
