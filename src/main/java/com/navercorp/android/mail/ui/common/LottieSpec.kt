package com.navercorp.android.mail.ui.common

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.navercorp.android.mail.ui.theme.LottieRawTheme

/**
 * The Lottie animation a pull-to-refresh indicator plays. The raw resource comes from the
 * LottieRaw that NMailTheme provides, so the light or dark file follows the theme.
 */
enum class LottieSpec {
    /** The mail list's refresh animation. */
    Default;

    val value: Int
        @RawRes @Composable @ReadOnlyComposable
        get() = LottieRawTheme.getLocalLottieRaw().current.mailList
}
