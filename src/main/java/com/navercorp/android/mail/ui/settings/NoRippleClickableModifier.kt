package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.navercorp.android.mail.data.model.Pop3Account

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val task: Pop3AccountUITask,
    private val onClick: (Pop3Account) -> Unit
) {
    @Composable
    fun composeModifier(composed: Modifier): Modifier {
        // Without a supplied source, one is remembered so it stays the same across recompositions.
        val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        // A null indication removes the ripple while keeping the click and its role.
        return composed.clickable(
            interactionSource = actualInteractionSource,
            indication = null,
            role = role,
            onClick = Pop3CardClickHandler(task, onClick)
        )
    }
}
