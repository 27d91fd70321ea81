package com.navercorp.android.mail.ui.theme;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import com.navercorp.android.mail.ui.util.CommonUtilKt;

import kotlin.jvm.JvmName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton holding the text styles. Every getter builds a new TextStyle on each call, so two
 * reads never share an instance. TextStyle equality is by value, so compare styles with equals,
 * not identity.
 */
@StabilityInferred(parameters = 1)
public final class NMailThemeTypography {

    /**
     * Stability marker read by the Compose runtime. A value of 0 marks the class as stable, so
     * composables that take it as a parameter can be skipped while it is unchanged.
     */
    public static final int $stable = 0;

    @NotNull
    public static final NMailThemeTypography INSTANCE = new NMailThemeTypography();

    /**
     * Private so INSTANCE stays the only instance.
     */
    private NMailThemeTypography() {
    }

    /**
     * Display1 is size 20 at weight 400. Line height is given in em, so it follows whatever size
     * getDpToSp returns: 20 × 1.4 = 28.
     */
    @JvmName(name = "getDisplay1")
    @NotNull
    @Composable
    public final TextStyle getDisplay1(@Nullable Composer $composer, int $changed) {
        // Each getter opens a group with its own key. The start here must be matched by
        // endReplaceGroup before the method returns. An early return or a thrown branch between
        // the two would leave the composer's group stack unbalanced.
        $composer.startReplaceGroup(-1468436031);
        // Trace events are emitted only while a trace is being recorded. The start check here and
        // the end check below must stay symmetric, so every traceEventStart gets its
        // traceEventEnd.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1468436031, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-display1> (Typography.kt:16)");
        }
        // The trailing 16646009 is a default mask. A set bit makes TextStyle ignore the argument
        // at that position and use its default instead. Only bits 1, 2, 7 and 17 are clear, so
        // only font size, weight, letter spacing and line height come from here; color and every
        // other field stay default. Passing another field also means clearing its bit.
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(20, $composer, 6), new FontWeight(400), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.3d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.4d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closes the group opened at the top. It runs after the style is built so that the
        // composable size helpers called above nest inside this getter's group.
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * H1 and H2 differ only in weight, 400 against 700. When editing either one, keep size,
     * spacing and line height in step. The same pairing holds for H3/H4, Body1/Body2, Body3/Body4,
     * Body5/Body6, Sub1/Sub2 and Sub3/Sub4.
     */
    @JvmName(name = "getH1")
    @NotNull
    @Composable
    public final TextStyle getH1(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(1255804289);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1255804289, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-h1> (Typography.kt:24)");
        }
        // Letter spacing takes only two values across all styles, -0.3 or -0.5, and it goes
        // through a different helper than font size. Line height here is 18 × 1.17 ≈ 21.06.
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(18, $composer, 6), new FontWeight(400), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.5d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.17d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * Bold twin of H1.
     */
    @JvmName(name = "getH2")
    @NotNull
    @Composable
    public final TextStyle getH2(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-103009183);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-103009183, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-h2> (Typography.kt:32)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(18, $composer, 6), new FontWeight(700), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.5d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.17d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * H3 and H4 use size 17 and line height 17 × 1.24 ≈ 21.08, almost the same as H1 despite the
     * smaller size.
     */
    @JvmName(name = "getH3")
    @NotNull
    @Composable
    public final TextStyle getH3(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-1461822655);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1461822655, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-h3> (Typography.kt:40)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(17, $composer, 6), new FontWeight(400), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.5d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.24d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    @JvmName(name = "getH4")
    @NotNull
    @Composable
    public final TextStyle getH4(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(1474331169);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1474331169, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-h4> (Typography.kt:48)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(17, $composer, 6), new FontWeight(700), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.5d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.24d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * Body1 and Body2 use 16 × 1.19 ≈ 19.04 line height.
     */
    @JvmName(name = "getBody1")
    @NotNull
    @Composable
    public final TextStyle getBody1(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-318026571);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-318026571, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-body1> (Typography.kt:56)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(16, $composer, 6), new FontWeight(400), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.3d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.19d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    @JvmName(name = "getBody2")
    @NotNull
    @Composable
    public final TextStyle getBody2(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(252407799);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(252407799, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-body2> (Typography.kt:64)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(16, $composer, 6), new FontWeight(700), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.3d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.19d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * Body3 and Body4 use size 15 with 1.2em, which gives a line height of 18.
     */
    @JvmName(name = "getBody3")
    @NotNull
    @Composable
    public final TextStyle getBody3(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(822842169);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(822842169, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-body3> (Typography.kt:72)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(15, $composer, 6), new FontWeight(400), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.3d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.2d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    @JvmName(name = "getBody4")
    @NotNull
    @Composable
    public final TextStyle getBody4(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(1393276539);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1393276539, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-body4> (Typography.kt:80)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(15, $composer, 6), new FontWeight(700), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.3d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.2d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * Body5 and Body6 share size 15 with Body3 and Body4, but use -0.5 spacing and 1.47em, which
     * gives ≈ 22.05.
     */
    @JvmName(name = "getBody5")
    @NotNull
    @Composable
    public final TextStyle getBody5(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(1963710909);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1963710909, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-body5> (Typography.kt:88)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(15, $composer, 6), new FontWeight(400), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.5d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.47d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    @JvmName(name = "getBody6")
    @NotNull
    @Composable
    public final TextStyle getBody6(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-1760822017);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1760822017, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-body6> (Typography.kt:96)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(15, $composer, 6), new FontWeight(700), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.5d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.47d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * Sub1 and Sub2 use 14 × 1.36 ≈ 19.04, the same line height as Body1.
     */
    @JvmName(name = "getSub1")
    @NotNull
    @Composable
    public final TextStyle getSub1(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-354789887);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-354789887, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-sub1> (Typography.kt:104)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(14, $composer, 6), new FontWeight(400), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.3d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.36d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    @JvmName(name = "getSub2")
    @NotNull
    @Composable
    public final TextStyle getSub2(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(1735233825);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1735233825, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-sub2> (Typography.kt:112)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(14, $composer, 6), new FontWeight(700), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.3d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.36d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * Sub3 and Sub4 use 13 × 1.23 ≈ 15.99.
     */
    @JvmName(name = "getSub3")
    @NotNull
    @Composable
    public final TextStyle getSub3(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-469709759);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-469709759, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-sub3> (Typography.kt:120)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(13, $composer, 6), new FontWeight(400), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.5d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.23d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    @JvmName(name = "getSub4")
    @NotNull
    @Composable
    public final TextStyle getSub4(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(1620313953);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1620313953, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-sub4> (Typography.kt:128)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(13, $composer, 6), new FontWeight(700), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.5d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.23d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * Sub5 has no bold twin. It has the same size as Sub3 but uses 1.46em, which gives ≈ 18.98.
     */
    @JvmName(name = "getSub5")
    @NotNull
    @Composable
    public final TextStyle getSub5(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-584629631);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-584629631, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-sub5> (Typography.kt:136)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(13, $composer, 6), new FontWeight(400), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.5d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.46d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * Sub6 is size 12 with 1.17em, which gives ≈ 14.04.
     */
    @JvmName(name = "getSub6")
    @NotNull
    @Composable
    public final TextStyle getSub6(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(1505394081);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1505394081, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-sub6> (Typography.kt:145)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(12, $composer, 6), new FontWeight(400), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.3d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.17d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * Label1 is size 11 with 1.18em, which gives ≈ 12.98. Label2 is not its bold twin.
     */
    @JvmName(name = "getLabel1")
    @NotNull
    @Composable
    public final TextStyle getLabel1(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-1139438591);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1139438591, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-label1> (Typography.kt:153)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(11, $composer, 6), new FontWeight(400), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.3d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.18d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }

    /**
     * Label2 is size 10 at weight 700 with 1.2em, which gives a line height of 12.
     */
    @JvmName(name = "getLabel2")
    @NotNull
    @Composable
    public final TextStyle getLabel2(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-431633567);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-431633567, $changed, -1, "com.navercorp.android.mail.ui.theme.NMailThemeTypography.<get-label2> (Typography.kt:161)");
        }
        TextStyle textStyle = new TextStyle(0L, CommonUtilKt.getDpToSp(10, $composer, 6), new FontWeight(700), null, null, null, null, CommonUtilKt.getDpToSpWithoutScaling(-0.3d, $composer, 0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getEm(1.2d), null, null, null, 0, 0, null, 16646009, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return textStyle;
    }
}
