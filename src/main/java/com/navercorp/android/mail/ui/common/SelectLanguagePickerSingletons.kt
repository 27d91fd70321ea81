/*
 * Holds a composable lambda that draws SelectLanguagePicker with fixed sample state: options from
 * TranslateViewModel's lists, Japanese selected as source and English as target.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.runtime.Composable
import com.navercorp.android.mail.ui.translate.Language
import com.navercorp.android.mail.ui.translate.TranslateViewModel

internal object SelectLanguagePickerSingletons {
    val lambda1: (@Composable () -> Unit) = @Composable {
        // Built as a plain value on every composition, so nothing is remembered between
        // recompositions.
        val state = LanguageSelectionState(
            fromLanguage = TranslateViewModel.writeToList,
            toLanguage = TranslateViewModel.writeFromKoList,
            fromSelect = Language.JA,
            toSelect = Language.EN
        )

        // Do-nothing handlers, passed by reference, so picker interactions never change the shown
        // selection.
        fun onSourceChanged(it: String) {}
        fun onTargetChanged(it: String) {}
        fun onSwapChanged(it: Boolean) {}

        SelectLanguagePicker(
            uiState = state,
            onChangeFrom = ::onSourceChanged,
            onChangeTo = ::onTargetChanged,
            onClickDialog = ::onSwapChanged,
        )
    }
}
