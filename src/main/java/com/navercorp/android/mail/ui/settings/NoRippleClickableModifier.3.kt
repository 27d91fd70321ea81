package com.navercorp.android.mail.ui.settings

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
    @Composable
    fun createModifier(inputModifier: Modifier): Modifier {
        val source = interactionSource ?: remember { MutableInteractionSource() }
        return inputModifier.clickable(
            interactionSource = source,
            indication = null,
            role = role,
            onClick = ClickSetVisibleAction(state)::setVisibleTrue,
        )
    }
}
