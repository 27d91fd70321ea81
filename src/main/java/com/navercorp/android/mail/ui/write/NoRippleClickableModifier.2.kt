package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val state: MutableState<Boolean>,
) {
    // Clickable without indication; falls back to a remembered interaction source
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        // A caller-supplied source takes priority; otherwise remember keeps one across
        // recompositions.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // indication = null gives no ripple or press feedback, and each click flips state.
        return composed.clickable(
            interactionSource = source,
            indication = null,
            role = role,
            onClick = ToggleStateAction(state),
        )
    }
}
