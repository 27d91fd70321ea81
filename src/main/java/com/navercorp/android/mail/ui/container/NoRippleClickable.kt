package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import com.navercorp.android.mail.ui.common.NoRippleClickableModifier

/**
 * Clickable without a ripple. The composed body is ui.common.NoRippleClickableModifier, which
 * remembers its own interaction source when none is given.
 */
fun Modifier.noRippleClickable(
    interactionSource: MutableInteractionSource? = null,
    role: Role = Role.Button,
    onClick: () -> Unit,
): Modifier = composed {
    NoRippleClickableModifier(interactionSource, role, onClick).invoke(this, currentComposer, 0)
}

/** Pixels to dp with the current density. */
@Composable
fun Int.pxToDp(): Dp = with(LocalDensity.current) { this@pxToDp.toDp() }

@Composable
@JvmName("pxIntToDp")
fun pxToDp(px: Int): Dp = px.pxToDp()
