package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

// Makes the modifier clickable without any indication.
class NoRippleClickableModifier(
    private val source: MutableInteractionSource?,
    private val role: Role,
    private val option: EditorFontColor,
    private val onSelect: (EditorFontColor) -> Unit,
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // With no source passed, one is remembered so the interaction state survives
        // recomposition.
        val interactionSource = source ?: remember { MutableInteractionSource() }

        // With indication set to null, a tap shows no ripple. A tap still logs the colour and then
        // calls onSelect.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            role = role,
            onClick = OptionClickAction(option, onSelect),
        )
    }
}
