/*
 * Holds one composable lambda that renders ReadBodyTopperBannerTranslate with a fixed
 * TranslateUiState, going from the Korea locale to the Japan locale, and a translate click handler
 * that does nothing.
 */
package com.navercorp.android.mail.ui.body.viewmodel

import androidx.compose.runtime.Composable
import java.util.Locale
import app.login.status.TranslateUiState

object ReadBodyTopperBannerSingletons {
    val lambda1 =
        @Composable {
            ReadBodyTopperBannerTranslate(
                translateUiState =
                    TranslateUiState(
                        sourceLanguage = Locale.KOREA,
                        targetLanguage = Locale.JAPAN,
                    ),
                onClickTranslate = { },
            )
        }
}
