/*
 * Creates a Material 3 sheet state that survives recreation. The saver and the first constructor
 * get the same thresholds and flags, so a restored state behaves like a new one.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/**
 * A bottom-sheet state that can start in any value (the previews open their sheets expanded),
 * kept across configuration changes.
 */
@Composable
fun rememberSheetState(
    skipPartiallyExpanded: Boolean = false,
    initialValue: SheetValue = SheetValue.Hidden,
): SheetState {
    val density = LocalDensity.current
    // The thresholds are lambdas, so they are read when a drag needs them and use the density
    // captured here. At density 2.625, 56dp is 147px.
    val positionalThreshold = { with(density) { 56.dp.toPx() } }
    val velocityThreshold = { with(density) { 125.dp.toPx() } }
    // Only skipPartiallyExpanded is a key, so changing it builds a fresh state. A later change to
    // initialValue is ignored once a state exists.
    return rememberSaveable(
        skipPartiallyExpanded,
        saver = SheetState.Saver(skipPartiallyExpanded, positionalThreshold, velocityThreshold, { true }, false),
    ) {
        SheetState(skipPartiallyExpanded, positionalThreshold, velocityThreshold, initialValue, { true }, false)
    }
}
