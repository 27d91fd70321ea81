package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity

/**
 * Height of the soft keyboard in px (0 while it is closed), updated as the IME insets change.
 */
@Composable
fun rememberKeyboardHeight(): State<Int> =
    rememberUpdatedState(WindowInsets.ime.getBottom(LocalDensity.current))
