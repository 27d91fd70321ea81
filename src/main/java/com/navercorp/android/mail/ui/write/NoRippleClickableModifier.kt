package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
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
) {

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
}
