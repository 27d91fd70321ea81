/*
 * Shows NetworkErrorBody filling all available space over the theme's background colour.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object NetworkErrorBodyContent {
    @Composable
    fun renderNetworkErrorBody() {
        NetworkErrorBody(
            Modifier
                .fillMaxSize()
                .background(CustomThemeAccessor.colors.background)
        )
    }
}
