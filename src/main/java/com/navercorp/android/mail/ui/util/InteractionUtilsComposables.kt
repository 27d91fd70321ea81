/*
 * Holds a reusable empty content lambda for an AnimatedVisibilityScope that draws nothing.
 */
package com.navercorp.android.mail.ui.util

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object InteractionUtilsComposables {

    val lambda1: @Composable AnimatedVisibilityScope.() -> Unit =
        { }
}
