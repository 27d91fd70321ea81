/*
 * Click callback that logs an event and then launches a scroll to the negated offset in the given
 * scope.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.foundation.ScrollState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollResetClickAction(
    private val logger: BodyLogger,
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
    private val offset: Ref.IntRef,
) : () -> Unit {
    fun resetAndScroll() {
        logger.showAllMail()
        // Launching lets the click return at once, and the offset is read only once the coroutine
        // runs.
        scope.launch {
            ScrollByOffsetCoroutine(
                state = scrollState,
                offset = offset,
            )
        }
    }

    override fun invoke() {
        resetAndScroll()
    }
}
