/*
 * Composable padding helpers driven by LocalScreenStyle. On non-compact screens, the horizontal
 * variants add ExtraPadding.largePadding to each side and the vertical variant adds
 * ExtraPadding.smallPadding; on compact screens the base is returned unchanged.
 */
package com.navercorp.android.mail.ui.util

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.ui.theme.LocalScreenStyle

// Extra padding is only added on non-compact screens.
@Composable
fun horizontalPaddingType1(base: PaddingValues): PaddingValues {
    return if (!LocalScreenStyle.current.isCompact()) {
        // Under Ltr, left equals start and right equals end, so writing them back as start and end
        // keeps the base's sides in any layout direction.
        val direction = LayoutDirection.Ltr
        PaddingValues(
            start = base.calculateLeftPadding(direction) + ExtraPadding.largePadding,
            top = base.calculateTopPadding(),
            end = base.calculateRightPadding(direction) + ExtraPadding.largePadding,
            bottom = base.calculateBottomPadding()
        )
    } else {
        base
    }
}

@Composable
fun horizontalPaddingType1(base: Dp = 0.dp): Dp {
    return if (!LocalScreenStyle.current.isCompact()) {
        // With the default base of 0.dp, the result is just largePadding.
        base + ExtraPadding.largePadding
    } else {
        base
    }
}

@Composable
fun verticalPaddingType1(base: Dp = 0.dp): Dp {
    return if (!LocalScreenStyle.current.isCompact()) {
        base + ExtraPadding.smallPadding
    } else {
        base
    }
}
