/*
 * Builds each named text style on demand from dp figures. Font size goes through dpToSp, letter
 * spacing through dpToSpWithoutScaling, and line height is an em multiple of the resulting font
 * size. The getters are @Composable, so styles can be read only during composition. Most styles
 * come in pairs that share size, spacing and line height and differ only in weight, 400 for the
 * first and 700 for the second: h1/h2, h3/h4, body1/body2, body3/body4, body5/body6, sub1/sub2 and
 * sub3/sub4.
 */
package com.navercorp.android.mail.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import com.navercorp.android.mail.ui.util.dpToSp
import com.navercorp.android.mail.ui.util.dpToSpWithoutScaling

/**
 * Singleton holding the text styles. Every getter builds a new TextStyle on each call, so two
 * reads never share an instance. TextStyle equality is by value, so compare styles with equals,
 * not identity. Only font size, weight, letter spacing and line height are set; colour and every
 * other field stay default.
 */
@Immutable
object NMailThemeTypography {
    /**
     * Display1 is size 20 at weight 400. Line height is given in em, so it follows whatever size
     * dpToSp returns: 20 × 1.4 = 28.
     */
    val display1: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 20.dpToSp,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.3).dpToSpWithoutScaling,
            lineHeight = 1.4.em,
        )

    /**
     * h1 and h2 share size 18 with -0.5 spacing; their line height is 18 × 1.17 = 21.06, tighter
     * than display1's 1.4.
     */
    val h1: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 18.dpToSp,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.5).dpToSpWithoutScaling,
            lineHeight = 1.17.em,
        )

    val h2: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 18.dpToSp,
            fontWeight = FontWeight(700),
            letterSpacing = (-0.5).dpToSpWithoutScaling,
            lineHeight = 1.17.em,
        )

    /**
     * h3 and h4 are one step smaller at 17, with line height 17 × 1.24 = 21.08, nearly the same as
     * h1's 21.06.
     */
    val h3: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 17.dpToSp,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.5).dpToSpWithoutScaling,
            lineHeight = 1.24.em,
        )

    val h4: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 17.dpToSp,
            fontWeight = FontWeight(700),
            letterSpacing = (-0.5).dpToSpWithoutScaling,
            lineHeight = 1.24.em,
        )

    /**
     * body1 and body2 use 16 at -0.3 spacing, with line height 16 × 1.19 = 19.04.
     */
    val body1: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 16.dpToSp,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.3).dpToSpWithoutScaling,
            lineHeight = 1.19.em,
        )

    val body2: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 16.dpToSp,
            fontWeight = FontWeight(700),
            letterSpacing = (-0.3).dpToSpWithoutScaling,
            lineHeight = 1.19.em,
        )

    /**
     * body3 and body4 use 15 with line height 15 × 1.2 = 18.
     */
    val body3: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.dpToSp,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.3).dpToSpWithoutScaling,
            lineHeight = 1.2.em,
        )

    val body4: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.dpToSp,
            fontWeight = FontWeight(700),
            letterSpacing = (-0.3).dpToSpWithoutScaling,
            lineHeight = 1.2.em,
        )

    /**
     * body5 and body6 keep body3's size of 15 but take -0.5 spacing and a taller line, 15 × 1.47 =
     * 22.05.
     */
    val body5: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.dpToSp,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.5).dpToSpWithoutScaling,
            lineHeight = 1.47.em,
        )

    val body6: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.dpToSp,
            fontWeight = FontWeight(700),
            letterSpacing = (-0.5).dpToSpWithoutScaling,
            lineHeight = 1.47.em,
        )

    /**
     * sub1 and sub2 use 14 with line height 14 × 1.36 = 19.04, the same height as body1 despite
     * the smaller font.
     */
    val sub1: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 14.dpToSp,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.3).dpToSpWithoutScaling,
            lineHeight = 1.36.em,
        )

    val sub2: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 14.dpToSp,
            fontWeight = FontWeight(700),
            letterSpacing = (-0.3).dpToSpWithoutScaling,
            lineHeight = 1.36.em,
        )

    /**
     * sub3 and sub4 use 13 at -0.5 spacing, with line height 13 × 1.23 = 15.99.
     */
    val sub3: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 13.dpToSp,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.5).dpToSpWithoutScaling,
            lineHeight = 1.23.em,
        )

    val sub4: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 13.dpToSp,
            fontWeight = FontWeight(700),
            letterSpacing = (-0.5).dpToSpWithoutScaling,
            lineHeight = 1.23.em,
        )

    /**
     * sub5 differs from sub3 only in line height, 13 × 1.46 = 18.98 instead of 15.99, and it has
     * no bold partner.
     */
    val sub5: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 13.dpToSp,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.5).dpToSpWithoutScaling,
            lineHeight = 1.46.em,
        )

    /**
     * sub6 stands alone at 12 with weight 400 and line height 12 × 1.17 = 14.04.
     */
    val sub6: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 12.dpToSp,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.3).dpToSpWithoutScaling,
            lineHeight = 1.17.em,
        )

    /**
     * label1 uses 11 at weight 400, with line height 11 × 1.18 = 12.98.
     */
    val label1: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 11.dpToSp,
            fontWeight = FontWeight(400),
            letterSpacing = (-0.3).dpToSpWithoutScaling,
            lineHeight = 1.18.em,
        )

    /**
     * label2 has the smallest size, 10, and is the only bold style below 13; its line height is 10
     * × 1.2 = 12.
     */
    val label2: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 10.dpToSp,
            fontWeight = FontWeight(700),
            letterSpacing = (-0.3).dpToSpWithoutScaling,
            lineHeight = 1.2.em,
        )
}
