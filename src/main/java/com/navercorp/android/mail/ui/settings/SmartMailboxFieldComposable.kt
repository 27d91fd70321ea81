package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

object SmartMailboxFieldComposable {
    @Composable
    fun Content() {
        // remember keeps one callback instance across recompositions, so SettingsSmartMailBox does
        // not get a new lambda each time.
        val onTextChange: (String) -> Unit = remember { { it: String -> onTextChange(it) } }
        // The state is built inline on every composition with useSmartMailBox fixed to true.
        SettingsSmartMailBox(
            modifier = Modifier.fillMaxWidth(),
            uiState = SmartMailBoxSettingsUiState(
                useSmartMailBox = true
            ),
            onRequestToastMessage = onTextChange
        )
    }

    // Text changes are ignored here.
    private fun onTextChange(it: String) {
    }
}
