package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val onClick: () -> Unit,
) {
    @Composable
    fun composeModifier(modifier: Modifier): Modifier {
        // When no source is passed in, one is remembered so press state survives recomposition.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // Indication is null, so clicks show no ripple or other press feedback.
        return modifier
            .clickable(
                interactionSource = source,
                indication = null,
                onClickLabel = null,
                role = role,
                onClick = { onClick() },
            )
    }
}
