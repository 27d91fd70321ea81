/*
 * Draws a border just outside the composable's bounds, behind its content, with each side able to
 * be turned off. Each straight side is offset half a stroke outward, so the whole stroke lies
 * outside the edge. A side is shortened by the radius at each end where the neighbouring side is
 * on, and a quarter-circle arc closes that corner. A corner gets an arc only when both of its
 * sides are on. Where the neighbouring side is off, the side runs the full length to the edge of
 * the bounds.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser.extension

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.outsideBorder(
    width: Dp,
    color: Color,
    radius: Dp = 0.dp,
    top: Boolean = true,
    bottom: Boolean = true,
    start: Boolean = true,
    end: Boolean = true
) = this.drawBehind {
    // Converted inside the draw scope with its current density; for example, width 1.dp at density
    // 2 gives 2px, so each line is centred 1px outside the edge.
    val strokeWidthPx = width.toPx()
    val radiusPx = radius.toPx()

    // Top Line
    if (top) {
        // A y of -stroke/2 puts the stroke between -stroke and 0, wholly above the top edge. The x
        // range is shortened by the radius only on the ends where an arc will join.
        drawLine(
            color = color,
            start = Offset(if (start) radiusPx else 0f, -strokeWidthPx / 2),
            end = Offset(if (end) size.width - radiusPx else size.width, -strokeWidthPx / 2),
            strokeWidth = strokeWidthPx
        )
    }
    // Bottom Line
    if (bottom) {
        drawLine(
            color = color,
            start = Offset(if (start) radiusPx else 0f, size.height + strokeWidthPx / 2),
            end = Offset(
                if (end) size.width - radiusPx else size.width,
                size.height + strokeWidthPx / 2
            ),
            strokeWidth = strokeWidthPx
        )
    }
    // Start
    if (start) {
        // The y range skips the radius at each end that meets a corner arc; for example, a 40px
        // height with an 8px radius and top and bottom on gives 8 to 32.
        drawLine(
            color = color,
            start = Offset(-strokeWidthPx / 2, if (top) radiusPx else 0f),
            end = Offset(
                -strokeWidthPx / 2,
                if (bottom) size.height - radiusPx else size.height
            ),
            strokeWidth = strokeWidthPx
        )
    }
    // End
    if (end) {
        drawLine(
            color = color,
            start = Offset(size.width + strokeWidthPx / 2, if (top) radiusPx else 0f),
            end = Offset(
                size.width + strokeWidthPx / 2,
                if (bottom) size.height - radiusPx else size.height
            ),
            strokeWidth = strokeWidthPx
        )
    }
    // Top Start Corner
    if (top && start) {
        // The oval's centre is (r, r) and its stroke-centre radius is r + stroke/2. At 180° it
        // meets the start line at x = -stroke/2, and at 270° it meets the top line at y =
        // -stroke/2. With radius 0, the arc still rounds the outer corner with a radius of one
        // stroke width.
        drawArc(
            color = color,
            startAngle = 180f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(-strokeWidthPx / 2, -strokeWidthPx / 2),
            size = Size(2 * radiusPx + strokeWidthPx, 2 * radiusPx + strokeWidthPx),
            style = Stroke(width = strokeWidthPx)
        )
    }
    // Top end Corner
    if (top && end) {
        // The oval is shifted so its centre is (width - r, r). The other corners mirror this, with
        // angles measured clockwise from 3 o'clock.
        drawArc(
            color = color,
            startAngle = -90f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(
                size.width - 2 * radiusPx - strokeWidthPx / 2,
                -strokeWidthPx / 2
            ),
            size = Size(2 * radiusPx + strokeWidthPx, 2 * radiusPx + strokeWidthPx),
            style = Stroke(width = strokeWidthPx)
        )
    }
    // Bottom Start Corner
    if (bottom && start) {
        drawArc(
            color = color,
            startAngle = 90f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(
                -strokeWidthPx / 2,
                size.height - 2 * radiusPx - strokeWidthPx / 2
            ),
            size = Size(2 * radiusPx + strokeWidthPx, 2 * radiusPx + strokeWidthPx),
            style = Stroke(width = strokeWidthPx)
        )
    }
    // Bottom End Corner
    if (bottom && end) {
        drawArc(
            color = color,
            startAngle = 0f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(
                size.width - 2 * radiusPx - strokeWidthPx / 2,
                size.height - 2 * radiusPx - strokeWidthPx / 2
            ),
            size = Size(2 * radiusPx + strokeWidthPx, 2 * radiusPx + strokeWidthPx),
            style = Stroke(width = strokeWidthPx)
        )
    }
}
