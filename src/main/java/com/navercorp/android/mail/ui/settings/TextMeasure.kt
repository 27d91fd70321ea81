/*
 * Measures text with a remembered TextMeasurer and turns the laid-out pixel size into Dp with the
 * current density. Without constraints, the width is unbounded, so lines break only at explicit
 * newlines and the width is that of the widest line. The two width overloads differ only in taking
 * a String or an AnnotatedString, whose spans can change the measured width.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

@Composable
fun measureTextWidth(text: String, style: TextStyle): Dp {
    val textMeasurer = rememberTextMeasurer()
    val textLayout = textMeasurer.measure(
        text = text,
        style = style
    )
    // The size is in whole pixels; for example, 103 px at density 2.75 becomes about 37.45 dp.
    val width = textLayout.size.width
    return with(LocalDensity.current) { width.toDp() }
}

@Composable
fun measureTextWidth(text: AnnotatedString, style: TextStyle): Dp {
    val textMeasurer = rememberTextMeasurer()
    val textLayout = textMeasurer.measure(
        text = text,

        style = style
    )
    val width = textLayout.size.width
    return with(LocalDensity.current) { width.toDp() }
}

@Composable
fun measureConstrainedTextHeight(
    text: String,
    style: TextStyle,
    constraints: Constraints
): Dp {
    val textMeasurer = rememberTextMeasurer()
    // The constraints bound the layout, so the text wraps at maxWidth and the reported height
    // counts the wrapped lines.
    val textLayoutResult = textMeasurer.measure(
        text = text,
        style = style,
        constraints = constraints
    )
    return with(LocalDensity.current) {
        textLayoutResult.size.height.toDp()
    }
}

@Composable
fun measureTextHeight(text: String, style: TextStyle): Dp {
    val textMeasurer = rememberTextMeasurer()
    val textLayoutResult = textMeasurer.measure(
        text = text,
        style = style
    )
    return with(LocalDensity.current) {
        textLayoutResult.size.height.toDp()
    }
}
