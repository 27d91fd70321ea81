/*
 * Effect disposal result that dismisses the view model's swipe-delete tooltip when the effect
 * leaves composition.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.DisposableEffectResult
import com.navercorp.android.mail.ui.preprocessing.InstructionViewModel

class DisposeAction(private val viewModel: InstructionViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.dismissSwipeDeleteTooltip()
    }
}
