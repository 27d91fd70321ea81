/*
 * Lays out a row in two parts: a right area whose width is fixed, and a left area that gets only
 * the width left over. RightWidthFixedRow takes the right width as a parameter.
 * RowWithFixedRightArea measures the right content at runtime. RightTextFixedRow measures a single
 * line of text. The measured pixel sizes are kept in remembered MutableState<Dp> values through
 * small extension helpers. Each onSizeChanged write causes a recomposition, so sizes that depend
 * on a measurement are only right from the second pass onward.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.container.pxToDp
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.settings.measureTextWidth
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.getDpToSp
import editor.js.pxIntToDp

/**
 * fixedRow의 최대 width를 고정시키며, flexibleRow와 fixedRow를 포함하는 Row.
 *
 * @param modifier fixedRow 및 flexibleRow를 포함하는 Row Composable의 modifier
 * @param rowModifier flexibleRow를 포함하는 Row Composable의 modifier
 * @param horizontalArrangement rowModifier안에서 horizontal arrangement
 * @param verticalAlignment rowModifier안에서 vertical alignment
 * @param rightWidth 우측 영역의 width
 * @param fixedRow 일정 영역을 고정시키고, 내부 내용물은 고정시키는 Row
 * @param flexibleRow flexibleRow를 포함하는 Row
 */
@Composable
fun RightWidthFixedRow(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight(),
    rowModifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalPadding: HorizontalPadding = HorizontalPadding(0.dp, 0.dp),
    rightWidth: Dp,
    fixedRow: @Composable RowScope.() -> Unit,
    flexibleRow: @Composable RowScope.() -> Unit,
) {
    // BoxWithConstraints exposes the incoming maxWidth, so the left cap can be worked out from the
    // parent's actual constraint rather than from the screen width.
    BoxWithConstraints(
        modifier = modifier,
    ) {
        // For example, a 360dp container with rightWidth 80dp caps the flexible content at 280dp,
        // so the right area never gets pushed out.
        val leftMaxWidth = maxWidth - rightWidth

        // SpaceBetween pins the fixed row to the end edge when the flexible row is narrower than
        // its cap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,

            ) {

            // Holds the flexible row's last measured height in pixels; it starts at 0, so the
            // fixed row has zero height until the first size change triggers a recomposition.
            val flexibleRowHeightPx = remember { mutableIntStateOf(0) }
            Row(
                modifier = rowModifier
                    .widthIn(max = leftMaxWidth)
                    .onSizeChanged { flexibleRowHeightPx.intValue = it.height },
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = verticalAlignment,
            ) {
                flexibleRow()
            }

            // The fixed row copies the flexible row's height (converted from px through pxToDp),
            // so its content centres vertically against the left content, not against its own
            // size.
            Row(
                modifier = Modifier
                    .width(rightWidth)
                    .height(pxToDp(flexibleRowHeightPx.intValue)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                fixedRow()
            }
        }
    }
}

// 오른쪽 영역과 왼쪽 영역을 완전히 분리
@Composable
fun RowWithFixedRightArea(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight(),
    rowModifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    alignment: Alignment = Alignment.CenterEnd,
    rightRow: @Composable RowScope.() -> Unit,
    leftRow: @Composable RowScope.() -> Unit,
) {
    // Holds the width of the whole outer Box.
    val boxWidth = remember { mutableStateOf(0.dp) }
    // Holds the foreground box's measured height; the background box uses it so the right content
    // has the same height as the left content.
    val heightDp = remember { mutableStateOf(0.dp) }
    // Holds the measured width of rightRow.
    val rightRowWidth = remember { mutableStateOf(0.dp) }
    // The density is read once here so the onSizeChanged callbacks can turn pixel sizes into dp
    // without a composable context.
    val density = LocalDensity.current

    // The outer box's measured width is the total that the left row's width is derived from.
    Box(
        modifier = modifier.onSizeChanged { boxWidth.onRowWidthChanged(density, it) },
        contentAlignment = Alignment.CenterStart,
    ) {
        // 1) 배경 박스: 오른쪽 영역을 그려줌
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(heightDp.getHeightDp()),
            contentAlignment = alignment
        ) {
            // 오른쪽 컴포넌트를 background 역할로
            Row(
                modifier = Modifier.onSizeChanged { rightRowWidth.onRightRowWidthChanged(density, it) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The right content is drawn first and is only measured for width; the foreground
                // box drawn after it sits on top of it.
                rightRow()
            }
        }

        // 2) 전경 박스: 오른쪽이 차지한 만큼 뺀 크기로 컨텐츠 그림
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .onSizeChanged { heightDp.onRowHeightChanged(density, it) },
            contentAlignment = Alignment.CenterStart
        ) {
            // The left width is the box width minus the right row's width, e.g. 360dp - 72dp =
            // 288dp. On the first pass both states are 0dp, so the width is 0dp until the
            // measurements arrive.
            Row(
                modifier = rowModifier.width(boxWidth.getBoxWidthDp() - rightRowWidth.getRightRowWidthDp()),
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = verticalAlignment
            ) {
                // The left content is limited to the derived width, so it never overlaps the right
                // area that is drawn underneath.
                leftRow()
            }
        }
    }
}


/**
 * Reserves space for one line of right-hand text by measuring it with its style, instead of taking
 * a fixed width.
 */
@Composable
fun RightTextFixedRow(
    modifier: Modifier = Modifier,
    rowModifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    horizontalPadding: HorizontalPadding = HorizontalPadding(0.dp, 0.dp),
    rightText: String,
    rightTextviewStyle: TextStyle,
    textModifier: Modifier = Modifier,
    flexibleRow: @Composable RowScope.() -> Unit,
) {
    // The maxWidth here is the constraint given to this composable, before the modifier's padding
    // is applied inside the Row. This is why the padding is passed in again as horizontalPadding.
    BoxWithConstraints {
        // The width is measured from the text and its style, so it follows the font size and the
        // length of the string.
        val textWidth = measureTextWidth(rightText, rightTextviewStyle)

        // 오른쪽 텍스트 폭과 좌우 패딩을 뺀 만큼만 flexibleRow에 허용
        val rightMaxWidth =
            maxWidth - textWidth - horizontalPadding.start - horizontalPadding.end

        // SpaceBetween pushes the text to the end edge whatever width the flexible row takes.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,

            ) {
            // For example, 360dp - 100dp of text - 14dp - 20dp of padding leaves the flexible row
            // at most 226dp.
            Row(
                modifier = rowModifier.widthIn(max = rightMaxWidth),
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = verticalAlignment,
            ) {
                flexibleRow()
            }

            // The text is kept to one line with an ellipsis, so a width check that is slightly off
            // truncates the text instead of wrapping it to a new line.
            Text(
                modifier = textModifier,
                text = rightText,
                textAlign = TextAlign.Left,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = rightTextviewStyle,
            )
        }
    }
}

/**
 * Stores the outer box width in dp, using the current density.
 */
private fun MutableState<Dp>.onRowWidthChanged(
    density: Density,
    intSize: IntSize
) {
    this.value = pxIntToDp(intSize.width, density)
}

/**
 * Stores the foreground height in dp; the background box reads it through getHeightDp.
 */
private fun MutableState<Dp>.onRowHeightChanged(
    density: Density,
    intSize: IntSize
) {
    this.value = pxIntToDp(intSize.height, density)
}

/**
 * Stores the right row's measured width in dp, which is then subtracted from the box width.
 */
private fun MutableState<Dp>.onRightRowWidthChanged(
    density: Density,
    intSize: IntSize
) {
    this.value = pxIntToDp(intSize.width, density)
}

/**
 * This getter and the two below return the same state value; their names only mark which
 * measurement each call site reads.
 */
private fun MutableState<Dp>.getHeightDp(): Dp {
    return this.value
}

private fun MutableState<Dp>.getBoxWidthDp(): Dp {
    return this.value
}

private fun MutableState<Dp>.getRightRowWidthDp(): Dp {
    return this.value
}

/**
 * Shows RightTextFixedRow in light and dark modes with a long right text, to check that the text
 * keeps its width.
 */
@PreviewWithBackground
@Composable
@PreviewLightDark
fun PreviewRightTextFixedRow() {
    // The text size and line height are built from dp values through getDpToSp.
    val textSize = getDpToSp(14)
    val textHeight = getDpToSp(19)
    val textWeight = FontWeight(400)
    val textColor = CustomThemeAccessor.colors.textPrimary
    val textStyle = TextStyle(color = textColor, fontSize = textSize, fontWeight = textWeight, lineHeight = textHeight)

    // These paddings are used both in the modifier and in horizontalPadding, so the width
    // subtracted matches the padding that is actually applied.
    val startPadding = 14.dp
    val endPadding = 20.dp

    NMailTheme {
        Box(modifier = Modifier.background(CustomThemeAccessor.colors.background), contentAlignment = Alignment.TopStart) {
            // An empty flexibleRow leaves only the right text and the background visible.
            RightTextFixedRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(CustomThemeAccessor.colors.outline, shape = RoundedCornerShape(5.dp))
                    .padding(start = startPadding, end = endPadding),
                verticalAlignment = Alignment.CenterVertically,
                horizontalPadding = HorizontalPadding(startPadding, endPadding),
                rightText = stringResource(R.string.preview_right_text) + "이 넓이 유지해야한다",
                rightTextviewStyle = textStyle,
                textModifier = Modifier,
                flexibleRow = {}
            )
        }
    }
}

/**
 * Renders once for each FontSize that FontSizePreviewProvider supplies, each time inside
 * NMailTheme with that font size.
 */
@Composable
@Preview(widthDp = 360)
fun PreviewRowWithFixedRightArea(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize
) {
    NMailTheme(fontSize = fontSize) {
    }
}
