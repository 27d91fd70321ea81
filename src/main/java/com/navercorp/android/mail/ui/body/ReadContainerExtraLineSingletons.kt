/*
 * Holds one composable lambda that draws ReadContainerExtraLine with fixed sample values inside a
 * full-width box 100 dp tall. The object's field points at the companion's lambda, which calls the
 * private Content function, and the click handlers have empty bodies.
 */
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
     * As a mutable JvmField, Java sees this as a plain static field, and any assignment replaces
     * the lambda for every later reader.
     */
    @JvmField
    var lambda1 = ExtraLineContentLambda.instance
}

private class ExtraLineContentLambda {
    companion object {
        /**
         * Built once when the companion initializes, so every reader shares this lambda object.
         */
        val instance: @Composable () -> Unit = { Content() }

        @Composable
        private fun Content() {
            // TopStart keeps the line at the top-left, leaving unused height below it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The labels and the strike-through start off; the callbacks
                // ignore their arguments, so no state changes here.
                ReadContainerExtraLine(
                    showSecondaryLabel = false,
                    showPrimaryLabel = false,
                    strikeThrough = false,
                    date = "2025년 3월 29일 (화) 오후2:27",
                    isDarkTheme = true,
                    isDarkMode = true,
                    isImportant = true,
                    showFontSize = true,
                    horizontalPadding = 20.dp,
                    onClickFontSize = { noOpAction() },
                    onClickImportant = { handleFirstToggle(it) },
                    onClickDarkMode = { handleSecondToggle(it) }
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
