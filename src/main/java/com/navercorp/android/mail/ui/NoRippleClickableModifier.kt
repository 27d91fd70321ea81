/*
 * Applies Compose's clickable to a given Modifier with the configured role and no indication. A
 * caller may share its own interaction source or leave one to be created here.
 */
package com.navercorp.android.mail.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

// Reusable, no-ripple clickable modifier
class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role
) {
    @Composable
    fun noRippleClickable(modifier: Modifier): Modifier {
        // When no source is supplied, remember keeps a single MutableInteractionSource across
        // recompositions. Without it, interaction state would be recreated on each recomposition.
        val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = actualInteractionSource,
            indication = null, // No ripple effect
            role = role,
            onClick = { }
        )
    }
}
