/*
 * Wraps widget content in a palette chosen from the ThemeMode, provided through WidgetColors'
 * composition local so MailWidgetTheme.color returns it inside content.
 */
package com.navercorp.android.mail.widget.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.glance.GlanceTheme
import com.navercorp.android.mail.data.model.ThemeMode

@Composable
fun MailWidgetTheme(
    darkModeType: ThemeMode,
    content: @Composable () -> Unit,
) {
    // The when has no else branch, so each new ThemeMode value needs its own branch here.
    val colorPalette = when (darkModeType) {
        ThemeMode.DEVICE_MODE -> WidgetColors.getWidgetSystemColor()
        ThemeMode.LIGHT_MODE -> WidgetColors.getWidgetLightColor()
        ThemeMode.DARK_MODE -> WidgetColors.getWidgetDarkColor()
    }

    CompositionLocalProvider(
        WidgetColors.getLocalWidgetColor() provides colorPalette,
    ) {
        // GlanceTheme gets no colors argument and keeps its defaults.
        GlanceTheme(
            content = content,
        )
    }
}
