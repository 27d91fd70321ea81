/*
 * Plays a tick haptic and then jumps the pager to the page after currentPager.
 */
package com.navercorp.android.mail.ui.body

import android.content.Context
import android.view.View
import androidx.compose.foundation.pager.PagerState
import com.navercorp.android.mail.ui.common.AlertLevel
import com.navercorp.android.mail.ui.common.HapticFeedback

suspend fun ScrollToNextPageCoroutine(
    context: Context,
    view: View,
    pagerState: PagerState,
    currentPager: Int,
) {
    HapticFeedback.performHaptic(context, view, AlertLevel.TICK)
    // The target comes from the caller's currentPager, not from pagerState, so a stale value gives
    // a stale target.
    pagerState.scrollToPage(currentPager + 1)
}
