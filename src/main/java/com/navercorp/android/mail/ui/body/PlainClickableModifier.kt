/*
 * Builds a clickable modifier that runs a plain action through PlainClickAction, with no visual
 * press indication and the given accessibility role.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class PlainClickableModifier(
    private val source: MutableInteractionSource?,
    private val role: Role,
    private val action: () -> Unit,
) {
    @Composable
    fun createModifier(modifier: Modifier): Modifier {
        // Without a caller-supplied source, a remembered one keeps the same instance across
        // recompositions.
        val interactionSource = source ?: remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            role = role,
            onClick = PlainClickAction(action),
        )
    }
}
