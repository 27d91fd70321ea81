/*
 * Draws an outline behind a composable with per-side control and optional rounded corners.
 * outlineBorder adds a drawBehind step that calls drawBorder on each draw pass, so the outline is
 * painted under the content. drawBorder works in pixels: it draws each enabled side as a straight
 * line, then a quarter arc at each corner whose two adjoining sides are both enabled and whose
 * corner value is positive.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Each corner value defaults to radius. Only whether a corner value is above zero is read; line
 * trimming and arc size always use radius.
 */
fun Modifier.outlineBorder(
    width: Dp,
    color: Color,
    radius: Dp = 0.dp,
    topLeft: Dp = radius,
    topRight: Dp = radius,
    bottomRight: Dp = radius,
    bottomLeft: Dp = radius,
    top: Boolean = true,
    bottom: Boolean = true,
    left: Boolean = true,
    right: Boolean = true
): Modifier = this.then(
    Modifier.drawBehind {
        drawBorder(
            width,
            radius,
            topLeft,
            bottomLeft,
            topRight,
            bottomRight,
            top,
            color,
            left,
            right,
            bottom,
        )
    }
)

private fun DrawScope.drawBorder(
    width: Dp,
    radius: Dp,
    topLeft: Dp,
    bottomLeft: Dp,
    topRight: Dp,
    bottomRight: Dp,
    top: Boolean,
    color: Color,
    left: Boolean,
    right: Boolean,
    bottom: Boolean
) {
    // Dp values are turned into pixels here, inside the draw scope, so the current density is used
    // on every draw.
    val borderPx = width.toPx()
    val radPx = radius.toPx()
    val cornerTl = topLeft.toPx()
    val cornerBl = bottomLeft.toPx()
    val cornerTr = topRight.toPx()
    val cornerBr = bottomRight.toPx()

    // A stroke is centred on its line, so lines are inset by half the width to keep them inside
    // the bounds. For example, 2dp at density 2 gives borderPx 4 and halfBorder 2, and the top
    // line at y=2 then covers y from 0 to 4.
    val halfBorder = borderPx / 2f
    val w = size.width
    val h = size.height
    val rightX = w - halfBorder
    val bottomY = h - halfBorder

    if (top) {
        // When a rounded corner joins a side, that end of the side is shortened by radPx to leave
        // room for the arc. For example, with w=100 and radPx=8 and both top corners rounded, the
        // top line runs from x=8 to x=92.
        val start = if (left && cornerTl > 0f) radPx else 0f
        val end = if (right && cornerTr > 0f) w - radPx else w
        drawLine(
            color = color,
            start = Offset(start, halfBorder),
            end = Offset(end, halfBorder),
            strokeWidth = borderPx,
        )
    }
    if (bottom) {
        val start = if (left && cornerBl > 0f) radPx else 0f
        val end = if (right && cornerBr > 0f) w - radPx else w
        drawLine(
            color = color,
            start = Offset(start, bottomY),
            end = Offset(end, bottomY),
            strokeWidth = borderPx,
        )
    }

    if (left) {
        // Without a rounded corner, the vertical sides run between halfBorder and bottomY, the
        // centres of the horizontal strokes.
        val start = if (top && cornerTl > 0f) radPx else halfBorder
        val end = if (bottom && cornerBl > 0f) h - radPx else bottomY
        drawLine(
            color = color,
            start = Offset(halfBorder, start),
            end = Offset(halfBorder, end),
            strokeWidth = borderPx,
        )
    }

    if (right) {
        val start = if (top && cornerTr > 0f) radPx else halfBorder
        val end = if (bottom && cornerBr > 0f) h - radPx else bottomY
        drawLine(
            color = color,
            start = Offset(rightX, start),
            end = Offset(rightX, end),
            strokeWidth = borderPx,
        )
    }
    // Corner arcs are drawn only where both adjoining sides are shown and the corner is rounded
    if (top && left && cornerTl > 0f) {
        // Angles are in degrees clockwise from the 3 o'clock direction, so 180 through 270 is the
        // top-left quarter. Its bounding box is radPx*2 - halfBorder on each side.
        drawArc(
            color = color,
            startAngle = 180f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(halfBorder, halfBorder),
            size = Size(radPx * 2 - halfBorder, radPx * 2 - halfBorder),
            style = Stroke(width = borderPx),
        )
    }
    if (top && right && cornerTr > 0f) {
        drawArc(
            color = color,
            startAngle = -90f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(w - radPx * 2, halfBorder),
            size = Size(radPx * 2 - halfBorder, radPx * 2 - halfBorder),
            style = Stroke(width = borderPx),
        )
    }
    if (bottom && left && cornerBl > 0f) {
        drawArc(
            color = color,
            startAngle = 90f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(halfBorder, h - radPx * 2),
            size = Size(radPx * 2 - halfBorder, radPx * 2 - halfBorder),
            style = Stroke(width = borderPx),
        )
    }
    // 0 through 90 degrees is the bottom-right quarter of the box placed against the far corner.
    if (bottom && right && cornerBr > 0f) {
        drawArc(
            color = color,
            startAngle = 0f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(w - radPx * 2, h - radPx * 2),
            size = Size(radPx * 2 - halfBorder, radPx * 2 - halfBorder),
            style = Stroke(width = borderPx),
        )
    }
}
