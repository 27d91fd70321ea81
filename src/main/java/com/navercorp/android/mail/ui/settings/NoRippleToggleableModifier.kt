/*
 * Builds a toggleable modifier that shows no visual indication on press. composeModifier reuses
 * the caller's interaction source or remembers its own, and hands every toggle to onToggle.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class NoRippleToggleableModifier(
    private val value: Boolean,
    private val source: MutableInteractionSource?,
    private val enabled: Boolean,
    private val role: Role,
    private val onToggle: () -> Unit,
) {

    // Builds the toggleable on a fresh Modifier; the given modifier is not chained.
    @Composable
    fun composeModifier(modifier: Modifier): Modifier {

        // Without a supplied source, remember keeps one MutableInteractionSource across
        // recompositions, so press and focus state are not reset each time.
        val interactionSource = source ?: remember { MutableInteractionSource() }
        // onValueChange ignores the new Boolean and only calls onToggle, so the caller must flip
        // its own state and pass it back as value.
        return Modifier.toggleable(
            value = value,
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            role = role,
            onValueChange = { onToggle() },
        )
    }
}
