/*
 * Defines composable lambdas that fill the two slots of RowWithFixedRightArea with sample content:
 * an icon-and-text row, a bordered button area and a two-line text column. A preview lambda passes
 * the button area as rightRow and the column as leftRow. The lambdas are RowScope extensions, so
 * the row can call them inside its own scope. Cyan and yellow backgrounds make each slot's bounds
 * visible on screen.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.settings.measureTextHeight
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.getDpToSp
import com.navercorp.android.mail.ui.util.getLetterSpacing

/**
 * Because the lambdas are properties of an object, each is built once when the object initializes
 * and is then reused at every call site.
 */
object RightWidthFixedRowSingletons {
    /**
     * Lays out four children in order inside the caller's row: leading icon, bold text, middle
     * icon, bold text. Both texts share the same style: 14 and 19 converted through getDpToSp, and
     * letter spacing -0.3 through getLetterSpacing.
     */
    val rightTextFixedRowLambda: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.leading_icon),
            contentDescription = "",
            modifier = Modifier.width(20.dp).height(20.dp),
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary)
        )
        Text(
            text = "영어아아아아아가나다라마바사",
            modifier = Modifier.padding(start = 6.dp),
            letterSpacing = getLetterSpacing(-0.3),
            style = TextStyle(
                color = CustomThemeAccessor.colors.textPoint,
                fontSize = getDpToSp(14),
                fontWeight = FontWeight.Bold,
                lineHeight = getDpToSp(19)
            )
        )
        Image(
            painter = painterResource(R.drawable.middle_icon),
            contentDescription = "",
            modifier = Modifier.padding(1.dp).width(18.dp).height(18.dp),
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconSecondary)
        )
        Text(
            text = "한국어가나다라마바사아자차카타",
            letterSpacing = getLetterSpacing(-0.3),
            style = TextStyle(
                color = CustomThemeAccessor.colors.textPoint,
                fontSize = getDpToSp(14),
                fontWeight = FontWeight.Bold,
                lineHeight = getDpToSp(19)
            )
        )
    }

    /**
     * The outer box keeps its content at the bottom-start corner and adds 4.5dp of cyan below it.
     */
    val rightAreaRowLambda: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier.background(Color.Cyan).padding(bottom = 4.5.dp),
            contentAlignment = Alignment.BottomStart
        ) {
            // Modifier order sets the geometry. The 15dp start padding sits outside the border,
            // and the 12dp by 7.5dp padding sits inside it. The button is therefore the label
            // width plus 24dp, with a 15dp gap on its left. Because clickable comes after the
            // inner padding, it covers only the label's own bounds.
            Box(
                modifier = Modifier
                    .padding(start = 15.dp)
                    .border(1.dp, CustomThemeAccessor.colors.outline, RoundedCornerShape(5.dp))
                    .padding(horizontal = 12.dp, vertical = 7.5.dp)
                    // The click does nothing; only the clickable area is shown
                    .clickable { }
            ) {
                // maxLines = 1 keeps the label on one line, whatever width the row leaves for it.
                Text(
                    text = stringResource(R.string.button_label),
                    color = CustomThemeAccessor.colors.textPrimary,
                    maxLines = 1,
                    style = CustomThemeAccessor.typography.sub5
                )
            }
        }
    }

    /**
     * The column wraps its width, so the yellow background spans only as wide as its widest text.
     */
    val columnTextLambda: @Composable RowScope.() -> Unit = {
        Column(
            modifier = Modifier.wrapContentWidth().background(Color.Yellow)
        ) {
            // With one line and Ellipsis, this text is cut with "…" when the left slot is narrower
            // than the full string.
            Text(
                text = "왼쪽 박스 가나다라마바사 아자차카타파하",
                modifier = Modifier.wrapContentSize(),
                color = CustomThemeAccessor.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CustomThemeAccessor.typography.body3
            )
            // Adds a fixed 3dp gap between the two lines.
            Spacer(Modifier.height(3.dp))
            // The height is pinned to measureTextHeight for the same string and sub5 style. If
            // either the text or the style changes, both copies must change together.
            Text(
                text = "발송할 시각 : 2026.02.26",
                modifier = Modifier.height(
                    measureTextHeight("발송할 시각 : 2026.02.26", CustomThemeAccessor.typography.sub5)
                ),
                color = CustomThemeAccessor.colors.textSecondary,
                style = CustomThemeAccessor.typography.sub5
            )
        }
    }

    /**
     * Fills the width minus 20dp on each side. Alignment.Bottom lines up the bottoms of the left
     * column and the right button area.
     */
    val rightWidthFixedRowPreviewLambda: @Composable () -> Unit = {
        RowWithFixedRightArea(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background)
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.Bottom,
            rightRow = rightAreaRowLambda,
            leftRow = columnTextLambda
        )
    }
}
