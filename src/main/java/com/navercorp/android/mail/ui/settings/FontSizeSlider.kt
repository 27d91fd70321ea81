/*
 * Renders a Material 3 slider for choosing a font size, translating between FontSize keys and
 * slider floats. FontSizeSlider passes the key in as the slider value and maps each reported value
 * back through FontSize.fromKey. Its custom track lambda hands the live SliderState to
 * SliderTrack, which resolves four colors and draws on a Canvas through drawSlider. drawSlider
 * turns the state's value into a thumb fraction, and drawTrackAndTicks paints the full track, then
 * the active segment, then tick dots, so each later layer sits on top.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import com.navercorp.android.mail.data.model.FontSize
import kotlin.math.roundToInt

// The default number of steps for the slider which divides the entire track
// into equal sections based on that number.
private const val DEFAULT_STEPS = 2

/**
 * Together with DEFAULT_STEPS = 2, this range snaps the slider to exactly four positions: 0, 1, 2
 * and 3.
 */
private const val MIN_VALUE = 0f
private const val MAX_VALUE = 3f

private fun drawSlider(
  state: SliderState,
  activeTrackColor: Color,
  inactiveTrackColor: Color,
  activeTickColor: Color,
  inactiveTickColor: Color,
  scope: DrawScope
) {
  val tickFractions = state.tickFractions()
  val rangeStart = state.valueRange.start
  val rangeEnd = state.valueRange.endInclusive
  // Clamping keeps the active segment within the track even if the value falls outside the range.
  val coercedValue = state.value.coerceIn(rangeStart, rangeEnd)
  // The fraction of the track that lies before the thumb.
  val positionFraction = calculateFraction(rangeStart, rangeEnd, coercedValue)

  drawTrackAndTicks(
    drawScope = scope,
    tickFractions = tickFractions,
    startFraction = 0f,
    endFraction = positionFraction,
    activeTrackColor = activeTrackColor,
    inactiveTrackColor = inactiveTrackColor,
    inactiveTickColor = inactiveTickColor,
    activeTickColor = activeTickColor,
  )
}

/**
 * Maps pos to its share of a..b, clamped to 0..1, and returns 0 for an empty range to avoid
 * dividing by zero; for example a = 0, b = 3, pos = 2 gives about 0.667.
 */
private fun calculateFraction(a: Float, b: Float, pos: Float) =
  (if (b - a == 0f) 0f else (pos - a) / (b - a)).coerceIn(0f, 1f)

private fun drawTrackAndTicks(
  drawScope: DrawScope,
  tickFractions: FloatArray,
  startFraction: Float,
  endFraction: Float,
  activeTrackColor: Color,
  inactiveTrackColor: Color,
  inactiveTickColor: Color,
  activeTickColor: Color
) {
  // In right-to-left layouts the start and end points are swapped, so fraction 0 lies at the right
  // edge and the active segment grows leftward.
  val isRtl = drawScope.layoutDirection == LayoutDirection.Rtl
  val sliderLeft = Offset(0f, drawScope.center.y)
  val sliderRight = Offset(drawScope.size.width, drawScope.center.y)
  val sliderStart = if (isRtl) sliderRight else sliderLeft
  val sliderEnd = if (isRtl) sliderLeft else sliderRight
  val tickSize = with(drawScope) { FontSizeSliderDefaults.tickSpacing.toPx() }
  val trackStrokeWidth = with(drawScope) { FontSizeSliderDefaults.trackHeight.toPx() }

  // The inactive line spans the whole width and is drawn first, so the active line drawn next
  // covers it up to the thumb.
  drawScope.drawLine(
    color = inactiveTrackColor,
    start = sliderStart,
    end = sliderEnd,
    strokeWidth = trackStrokeWidth,
    cap = StrokeCap.Round,
  )

  val activeRangeStart = lerp(sliderStart, sliderEnd, startFraction)
  val activeRangeEnd = lerp(sliderStart, sliderEnd, endFraction)

  drawScope.drawLine(
    color = activeTrackColor,
    start = activeRangeStart,
    end = activeRangeEnd,
    strokeWidth = trackStrokeWidth,
    cap = StrokeCap.Round,
  )

  // A tick whose fraction lies within the active range gets the active tick color. With four ticks
  // at 0, 1/3, 2/3 and 1 and the value at 2 (endFraction 2/3), the first three ticks are active
  // and the last is inactive.
  tickFractions.forEach { tickFraction ->
    val outsideFraction = tickFraction > endFraction || tickFraction < startFraction
    drawScope.drawCircle(
      color = if (outsideFraction) inactiveTickColor else activeTickColor,
      radius = tickSize / 2f,
      center = lerp(sliderStart, sliderEnd, tickFraction),
    )
  }
}

// Evenly spaced tick positions including both ends; none when the slider has no steps.
private fun SliderState.tickFractions(): FloatArray =
  if (steps == 0) FloatArray(0)
  else FloatArray(steps + 2) { index -> index.toFloat() / (steps + 1) }

@Composable
fun FontSizeSlider(
  fontSize: FontSize,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  colors: SliderColors = FontSizeSliderDefaults.colors,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  onValueChange: (FontSize) -> Unit,
) {
  // The Int key becomes the slider value. Each reported value is rounded to the nearest whole
  // number before lookup, so 1.6 maps to key 2.
  Slider(
    value = fontSize.key.toFloat(),
    onValueChange = { value ->
      onValueChange(FontSize.fromKey(value.roundToInt()))
    },
    modifier = modifier,
    enabled = enabled,
    colors = colors,
    steps = DEFAULT_STEPS,
    thumb = {
      SliderDefaults.Thumb(
        interactionSource = interactionSource,
        colors = colors,
        enabled = enabled,
        thumbSize = DpSize(FontSizeSliderDefaults.thumbSize, FontSizeSliderDefaults.thumbSize)
      )
    },
    track = { sliderState ->
      SliderTrack(sliderState = sliderState, colors = colors)
    },
    valueRange = MIN_VALUE..MAX_VALUE,
  )
}

@Composable
private fun SliderTrack(
  sliderState: SliderState,
  colors: SliderColors,
  modifier: Modifier = Modifier
) {
  // Passing true selects the active colors and false the inactive ones; the parameter name does
  // not reflect the enabled state of the slider.
  val inactiveTrackColor = trackColor(colors, false)
  val activeTrackColor = trackColor(colors, true)
  val inactiveTickColor = tickColor(colors, false)
  val activeTickColor = tickColor(colors, true)
  val canvasModifier = modifier
    .fillMaxWidth()
    .height(FontSizeSliderDefaults.trackHeight)

  // The canvas height equals the track height, and lines are drawn along center.y, so the stroke
  // fills the canvas vertically.
  Canvas(modifier = canvasModifier) {
    drawSlider(
      sliderState,
      activeTrackColor,
      inactiveTrackColor,
      activeTickColor,
      inactiveTickColor,
      this
    )
  }
}

@Stable
private fun trackColor(
  colors: SliderColors,
  enabled: Boolean
): Color =
  if (enabled) colors.activeTrackColor
  else colors.inactiveTrackColor

@Stable
private fun tickColor(
  colors: SliderColors,
  enabled: Boolean
): Color =
  if (enabled) colors.activeTickColor
  else colors.inactiveTickColor
