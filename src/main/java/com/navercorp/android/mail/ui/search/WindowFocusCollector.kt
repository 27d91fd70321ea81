/*
 * Collects a flow of window-focus flags and, on each true value, requests focus on whichever of
 * three fields the shared focusPositionState names. The state is read at emit time, so the most
 * recently stored position wins.
 */
package com.navercorp.android.mail.ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.flow.FlowCollector
import com.navercorp.android.mail.util.MailLogger

// Restores focus to the last focused field when the window regains focus
internal class WindowFocusCollector(
    private val senderRequester: FocusRequester,
    private val receiverRequester: FocusRequester,
    private val contentsRequester: FocusRequester,
    private val focusPositionState: MutableState<SearchFilterType>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A false value does nothing, so losing window focus leaves the stored position intact for
        // the next true value.
        if (value) {
            MailLogger.debug(
                "SearchDetailBox",
                "isWindowFocused - focusPosition: ${focusPositionState.value}"
            )
            // Any other SearchFilterType value falls into the empty else branch, and no field gets
            // focus.
            when (focusPositionState.value) {
                SearchFilterType.SENDER -> senderRequester.requestFocus()
                SearchFilterType.RECEIVER -> receiverRequester.requestFocus()
                SearchFilterType.CONTENTS -> contentsRequester.requestFocus()
                else -> { }
            }
        }
    }
}
