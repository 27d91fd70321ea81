/*
 * Collects emitted pager page indices and compares each one with the page held in pageState. A
 * move one page back or forward plays a tick haptic, logs a different event for each direction,
 * and passes the pager's current page to the view model. This collector never writes pageState, so
 * it has to be updated elsewhere.
 */
package com.navercorp.android.mail.ui.body

import android.content.Context
import android.view.View
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.common.AlertLevel
import com.navercorp.android.mail.ui.common.HapticFeedback
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.flow.FlowCollector

class PageChangeCollector(
    private val context: Context,
    private val view: View,
    private val bodyLogger: BodyLogger,
    private val viewModel: BodyViewModel,
    private val pagerState: PagerState,
    private val translateViewModel: TranslateViewModel,
    private val pageState: State<Int>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onPageChanged(value)
    }

    suspend fun onPageChanged(pageIndex: Int) {
        // Only a move of exactly one page back or forward is handled.
        when (pageIndex) {
            // With pageState at 5, an emitted 4 takes this branch, 6 takes the next, and 5 or 7
            // takes neither.
            pageState.value - 1 -> {
                HapticFeedback.performHaptic(context, view, AlertLevel.TICK)
                bodyLogger.showStarred()
                // This passes pagerState.currentPage, not the emitted index, so a pager that has
                // already moved on reports its newer page.
                viewModel.setOnReadingIndex(pagerState.currentPage, translateViewModel)
            }
            pageState.value + 1 -> {
                HapticFeedback.performHaptic(context, view, AlertLevel.TICK)
                bodyLogger.showOutbox()
                viewModel.setOnReadingIndex(pagerState.currentPage, translateViewModel)
            }
        }
        // This debug line runs for every emitted index, whether or not a branch matched.
        MailLogger.debugWithCallerTag("++ currentPageChanged[$pageIndex]")
    }
}
