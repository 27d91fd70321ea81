/*
 * Holds a composable lambda, run with an AnimatedVisibilityScope receiver, that fills the screen
 * with an empty box tinted by the theme scrim colour.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object CustomModalBottomSheetLambdas {
    /**
     * The system-bar and keyboard paddings come before background, so the scrim is painted only
     * inside those insets. The traversal-group flag makes accessibility services treat the box's
     * contents as one group.
     */
    val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .imePadding()
                .semantics { isTraversalGroup = true }
                .background(CustomThemeAccessor.colors.scrim),
            contentAlignment = Alignment.TopStart,
        ) {}
    }
}
