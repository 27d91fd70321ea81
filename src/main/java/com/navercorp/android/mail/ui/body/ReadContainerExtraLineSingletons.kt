package com.navercorp.android.mail.ui.body

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ReadContainerExtraLineSingletons {
    /**
     * Exposed as a plain mutable field to Java, so it can be reassigned; it starts as the single
     * shared lambda below.
     */
    @JvmField
    var lambda1 = ExtraLineContentLambda.instance
}

private class ExtraLineContentLambda {
    companion object {
        /**
         * Built once with the companion object, so every reader of lambda1 gets the same lambda
         * instance.
         */
        val instance: @Composable () -> Unit = { Content() }

        @Composable
        private fun Content() {
            // Fixed 100.dp height with top-start alignment, so the line sits at the top of a
            // set-size area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Summary, remote-content and attachment flags all start false; the callbacks
                // ignore their arguments, so no state changes here.
                drawReadContainerExtraLine(
                    isSummaryShown = false,
                    isRemoteContentBlocked = false,
                    isAttachmentShown = false,
                    sentDate = "2025년 3월 29일 (화) 오후2:27",
                    isAttachmentFavoriteEnabled = true,
                    isRemoteContentEnabled = true,
                    isSummaryEnabled = true,
                    isSummaryShareEnabled = true,
                    indentFromAvatar = 20.dp,
                    onClickSummaryShare = { noOpAction() },
                    onToggleSummary = { handleFirstToggle(it) },
                    onToggleAttachments = { handleSecondToggle(it) }
                )
            }
        }
        
        private fun noOpAction() {
        }
        
        private fun handleFirstToggle(@Suppress("UNUSED_PARAMETER") flag: Boolean) {
        }
        
        private fun handleSecondToggle(@Suppress("UNUSED_PARAMETER") flag: Boolean) {
        }
    }
}
