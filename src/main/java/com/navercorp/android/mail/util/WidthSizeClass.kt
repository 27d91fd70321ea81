/*
 * Reduces window width data from the Material3 and androidx.window libraries to one three-value
 * enum that layout code can branch on.
 */
package com.navercorp.android.mail.util

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass

/**
 * The alias keeps the androidx.window.core class apart from the Material3 WindowSizeClass, which
 * has the same simple name and is imported above.
 */
typealias WindowCoreWidthSizeClass = androidx.window.core.layout.WindowSizeClass

enum class WidthSizeClass {
    Compact,
    Medium,
    Expanded;

    fun isCompact() = this == Compact

    fun isMedium() = this == Medium

    fun isExpanded() = this == Expanded

    companion object {
        fun fromWindowSizeClass(
            windowSize: WindowSizeClass
        ): WidthSizeClass {
            // Any width class other than Compact or Medium maps to Expanded.
            return when (windowSize.widthSizeClass) {
                WindowWidthSizeClass.Compact -> Compact
                WindowWidthSizeClass.Medium -> Medium
                else -> Expanded
            }
        }

        fun fromWindowCoreSizeClass(windowSize: WindowCoreWidthSizeClass): WidthSizeClass {
            // Checks run from widest down and the first match wins, e.g. a 700dp width fails 840
            // and passes 600, giving Medium.
            return when {
                windowSize.isWidthAtLeastBreakpoint(840) -> Expanded
                windowSize.isWidthAtLeastBreakpoint(600) -> Medium
                else -> Compact
            }
        }
    }
}
