/*
 * Stacks two GnbSelectAll rows, one unchecked and one checked, in a full-width column on the theme
 * background. A singleton holds this content as a composable lambda.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

internal object GnbSelectAllSingletons {
    /**
     * Mutable, so callers may swap in other content; by default it renders RenderContent.
     */
    var lambda1: @Composable () -> Unit = { GnbSelectAllLambda.RenderContent() }

    private object GnbSelectAllLambda {
        @Composable
        fun RenderContent() {
            Column(
                modifier = Modifier
                    .background(CustomThemeAccessor.colors.background)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Both rows get no-op click handlers, so tapping them changes nothing.
                GnbSelectAll(
                    isAllSelected = false,
                    onClickCheck = {},
                )
                GnbSelectAll(
                    isAllSelected = true,
                    onClickCheck = {},
                )
            }
        }
    }
}
