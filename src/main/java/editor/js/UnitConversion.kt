/*
 * Converts between dp, sp and px using either Android Resources display metrics or a Compose
 * Density. The Resources-based helpers truncate to Int, while the Density-based ones return a
 * Float or a Dp/Sp value.
 */
package editor.js

import android.content.res.Resources
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * toInt truncates toward zero: 10 dp at density 1.5 gives 15, but 1 dp at density 1.75 gives 1
 * rather than 2.
 */
fun dpIntToPx(value: Int, resources: Resources) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
).toInt()

fun dpFloatToPx(value: Float, resources: Resources) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics
).toInt()

@Composable
fun dpToPx(value: Dp) = with(LocalDensity.current) { value.toPx() }

fun dpToPxByDensity(value: Float, density: Density) = value.times(density.density)

fun pxToDp(value: Float, density: Density) = (value / density.density).dp

fun pxIntToDp(value: Int, density: Density) = (value / density.density).dp

/**
 * Divides by density times fontScale, so 30 px at density 2 and fontScale 1.5 gives 10 sp.
 */
fun pxToSp(value: Float, density: Density) = (value / (density.density * density.fontScale)).sp

@Composable
fun spToDp(value: TextUnit) = with(LocalDensity.current) { value.toDp() }

fun spIntToPx(value: Int, resources: Resources) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics
).toInt()

fun spToPx(value: TextUnit, density: Density) = value.value * density.density * density.fontScale
