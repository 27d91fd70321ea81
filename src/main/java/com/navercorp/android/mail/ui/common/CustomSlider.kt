/*
 * Draws a horizontal slider on a Canvas: an accent line from the track start to the thumb, a
 * disabled-colored line from the thumb to the track end, and a bitmap thumb centered on the
 * current value. Drags and taps turn a pointer x position into an integer in the range through
 * pixelToValue, which insets the track by half the thumb width at each end. The shown value lives
 * in local float state. Drags change only that state and report to the caller when the drag ends,
 * while taps report at once. A LaunchedEffect copies each new value from the caller back into that
 * state.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.R
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import editor.js.dpToPx
import kotlin.math.roundToInt

/**
 * range.last must differ from range.first, because onDraw divides by their difference to place the
 * thumb.
 */
@Composable
fun CustomSlider(
    value: Int,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    range: IntRange = 0..100,
    enabled: Boolean = true,
    thumbRes: Int = R.drawable.slider_thumb,
) {
    // Read during composition, so a theme change recomposes the slider and redraws both track
    // segments.
    val colorLeft = CustomThemeAccessor.colors.accent
    val colorRight = CustomThemeAccessor.colors.disabledBackground

    // Kept apart from value so the thumb can follow a drag without calling onValueChange on every
    // move. remember has no key, so value sets it only on first composition, and the
    // LaunchedEffect at the end handles later changes.
    var sliderValue by remember { mutableFloatStateOf(value.toFloat()) }
    val thumbSizeDp = 24.dp
    // The same pixel size is used both to inset the drawn track and to map touches in
    // pixelToValue, so a touch and the thumb line up at the same x.
    val thumbSizePx = dpToPx(thumbSizeDp)
    val thumbRadiusPx = thumbSizePx / 2f
    val lineHeightPx = dpToPx(4.dp)

    // The bitmap is scaled into a thumbSizePx square when drawn, whatever its own pixel size.
    val image = ImageBitmap.imageResource(thumbRes)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(20.dp)
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(enabled) {
                    // pointerInput is keyed on enabled, so toggling it restarts this block; when
                    // false the block returns without a detector and drags are ignored.
                    if (enabled) {
                        // pixelToValue already returns an Int, so sliderValue.toInt() in onDragEnd
                        // reports exactly the last dragged value.
                        detectDragGestures(
                            onDragEnd = {
                                onValueChange(sliderValue.toInt())
                            },
                            onDrag = { change, _ ->
                                val newValue =
                                    pixelToValue(
                                        pixel = change.position.x,
                                        thumbSizePx = thumbSizePx,
                                        trackWidth = size.width.toFloat(),
                                        range = range
                                    )
                                sliderValue = newValue.toFloat()
                            }
                        )
                    }
                }
                .pointerInput(enabled) {
                    // Tap handling sits in a separate pointerInput, so a tap is detected even
                    // though drag detection runs alongside it.
                    if (enabled) {
                        detectTapGestures { offset ->
                            val newValue =
                                pixelToValue(
                                    pixel = offset.x,
                                    thumbSizePx = thumbSizePx,
                                    trackWidth = size.width.toFloat(),
                                    range = range
                                )
                            // Unlike a drag, a tap updates the thumb and notifies the caller in
                            // the same step.
                            sliderValue = newValue.toFloat()
                            onValueChange(newValue)
                        }
                    }
                },
            onDraw = {
                val width = size.width
                val height = size.height

                val trackStartX = thumbRadiusPx
                val trackEndX = width - thumbRadiusPx
                val trackWidth = trackEndX - trackStartX

                val thumbCenterX =
                    trackStartX + trackWidth * (sliderValue - range.first) /
                            (range.last - range.first)

                val centerY = height / 2f

                // Draw line left side
                drawLine(
                    color = colorLeft,
                    start = Offset(trackStartX, centerY),
                    end = Offset(thumbCenterX, centerY),
                    strokeWidth = lineHeightPx,
                    cap = StrokeCap.Round
                )

                // Draw line right side
                drawLine(
                    color = colorRight,
                    start = Offset(thumbCenterX, centerY),
                    end = Offset(trackEndX, centerY),
                    strokeWidth = lineHeightPx,
                    cap = StrokeCap.Round
                )

                // Draw thumb image
                drawImage(
                    image = image,
                    srcOffset = IntOffset.Zero,
                    srcSize = IntSize(image.width, image.height),
                    dstOffset = IntOffset(
                        (thumbCenterX - thumbRadiusPx).toInt(),
                        (centerY - thumbRadiusPx).toInt()
                    ),
                    dstSize =
                        IntSize(
                            thumbSizePx.toInt(),
                            thumbSizePx.toInt()
                        )
                )
            }
        )
    }

    // Keyed on value, so it runs only when the caller passes a different number, then moves the
    // thumb to it.
    LaunchedEffect(value) {
        sliderValue = value.toFloat()
    }
}

@Preview
@Composable
fun PreviewCustomSliderExample() {
    // Held in state so that the Text and the slider both recompose when the callback writes a new
    // value.
    var value by remember { mutableIntStateOf(50) }
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        Text(
            text = "Value: $value",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 20.dp)
        )
        CustomSlider(
            value = value,
            onValueChange = {
                value = it
            },
            modifier = Modifier.padding(horizontal = 20.dp),
            thumbRes = R.drawable.slider_thumb,
        )
    }
}

// Maps a touch x position to a value in range, keeping the thumb center inside the track.
private fun pixelToValue(
    pixel: Float,
    thumbSizePx: Float,
    trackWidth: Float,
    range: IntRange,
): Int {
    // Example with a 300 px wide canvas and a 24 px thumb: radius 12, trackStart 12, trackLength
    // 276, and pixels are clamped to 12..288.
    val thumbRadiusPx = thumbSizePx / 2f
    val trackStart = thumbRadiusPx
    val trackLength = trackWidth - thumbSizePx
    // Touches outside the inset track are clamped, so x = 5 maps to range.first and x = 295 maps
    // to range.last.
    val clampedPixel = pixel.coerceIn(trackStart, trackWidth - thumbRadiusPx)
    // When the width equals the thumb size the track length is zero; this check avoids dividing by
    // zero and yields range.first.
    val relative = if (trackLength > 0f) (clampedPixel - trackStart) / trackLength else 0f
    val value = range.first + relative * (range.last - range.first)
    // Continuing the example, x = 150 gives relative 138 / 276 = 0.5, so 0 + 0.5 * 100 = 50, and
    // roundToInt snaps positions between steps to the nearest integer.
    return value.roundToInt()
}
