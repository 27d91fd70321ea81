/*
 * Lets composables read the palette provided through WidgetColors' composition local.
 */
package com.navercorp.android.mail.widget.theme

import androidx.compose.runtime.Composable

object MailWidgetTheme {
    val color: MailWidgetColor
        @Composable
        get() = WidgetColors.getLocalWidgetColor().current
}
