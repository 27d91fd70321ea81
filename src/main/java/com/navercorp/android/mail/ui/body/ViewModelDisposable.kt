/*
 * Disposal result for a DisposableEffect: when the effect leaves composition or restarts, it calls
 * clearRefreshing on the view model.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.runtime.DisposableEffectResult
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel

class ViewModelDisposable(private val viewModel: BodyViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.clearRefreshing()
    }
}
