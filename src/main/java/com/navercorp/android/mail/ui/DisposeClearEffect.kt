/*
 * Clears MainViewModel's sender email for Depth2 when the Compose effect is disposed.
 */
package com.navercorp.android.mail.ui

import androidx.compose.runtime.DisposableEffectResult

class DisposeClearEffect(
    private val mainViewModel: MainViewModel
) : DisposableEffectResult {
    override fun dispose() {
        mainViewModel.setSenderEmailForDepth2(null)
    }
}
