/*
 * Sorts the window into Compact, Medium or Expanded by its height, as a composable that reads the
 * current window size class itself when none is passed.
 */
package com.navercorp.android.mail.util;

import androidx.compose.material3.adaptive.AndroidWindowAdaptiveInfo_androidKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.window.core.layout.WindowSizeClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScreenStyleUtil {

    @Composable
    @NotNull
    public static final WidthSizeClass calculateScreenStyleByWindowSizeHeight(@Nullable WindowSizeClass windowSizeClass, @Nullable Composer composer, int changed, int defaults) {
        WindowSizeClass currentSizeClass;
        composer.startReplaceGroup(2056140922);
        // If bit 0 of defaults is set, the caller omitted windowSizeClass, so the current adaptive
        // window info supplies it.
        if ((defaults & 1) != 0) {
            currentSizeClass = AndroidWindowAdaptiveInfo_androidKt.currentWindowAdaptiveInfo(composer, 0).getWindowSizeClass();
        } else {
            currentSizeClass = windowSizeClass;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2056140922, changed, -1, "com.navercorp.android.mail.util.calculateScreenStyleByWindowSizeHeight (ScreenStyleUtil.kt:10)");
        }
        // Below 480 gives Compact, 480 up to but not including 900 gives Medium, and 900 or more
        // gives Expanded. For example, a height of 700 passes the first check, fails the second
        // and gives Medium.
        WidthSizeClass screenStyle = !currentSizeClass.isHeightAtLeastBreakpoint(480) ? WidthSizeClass.Compact : !currentSizeClass.isHeightAtLeastBreakpoint(900) ? WidthSizeClass.Medium : WidthSizeClass.Expanded;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Must pair with the startReplaceGroup call above on every path.
        composer.endReplaceGroup();
        return screenStyle;
    }
}
