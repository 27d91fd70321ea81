package com.navercorp.android.mail.ui.theme

import androidx.compose.runtime.Composable

/**
 * The theme wrapper that the screens' previews call as `MailTheme { ... }` (beside the
 * MailTheme object that reads its colours and text styles): NMailTheme with its defaults.
 */
@Composable
fun MailTheme(content: @Composable () -> Unit) = NMailTheme(content = content)
