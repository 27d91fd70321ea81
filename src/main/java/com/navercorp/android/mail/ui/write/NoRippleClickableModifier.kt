package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Ripple 효과 없이 클릭 이벤트를 처리하는 Modifier
 */
class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val onClick: () -> Unit
) : @Composable (Modifier) -> Modifier {

    // Each click flips state.
    constructor(interactionSource: MutableInteractionSource?, role: Role, state: MutableState<Boolean>) :
        this(interactionSource, role, ToggleStateAction(state))

    // A tap still logs the colour and then calls onSelect.
    constructor(
        source: MutableInteractionSource?,
        role: Role,
        option: TextColorOption,
        onSelect: (TextColorOption) -> Unit,
    ) : this(source, role, OptionClickAction(option, onSelect))

    @Composable
    fun noRippleModifier(modifier: Modifier): Modifier {
        // Without a supplied source, one is remembered so recomposition reuses it.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // A null indication removes the ripple but keeps the role and click handling.
        return modifier.clickable(
            interactionSource = source,
            indication = null,
            role = role,
            onClick = { onClick() }
        )
    }

    // Clickable without indication; falls back to a remembered interaction source
    @Composable
    override fun invoke(modifier: Modifier): Modifier = noRippleModifier(modifier)
}
