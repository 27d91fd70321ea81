package com.navercorp.android.mail.ui.theme

import androidx.compose.runtime.Composable
import com.navercorp.android.mail.data.model.FontSize

/**
 * The theme wrapper that the screens' previews call as `MailTheme { ... }` or
 * `MailTheme(fontSize = ...) { ... }` (beside the MailTheme object that reads its colours and text
 * styles): NMailTheme with its defaults.
 */
@Composable
fun MailTheme(fontSize: FontSize = FontSize.NORMAL, content: @Composable () -> Unit) =
    NMailTheme(fontSize = fontSize, content = content)
