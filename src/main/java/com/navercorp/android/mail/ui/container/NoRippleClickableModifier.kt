package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import attachment.model.AttachedFileModel

// Clickable modifier without an indication; remembers its own interaction source when none is given.
class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val onClick: (AttachedFileModel) -> Unit,
    private val file: AttachedFileModel,
) {
    /**
     * The remembered source exists only while interactionSource is null; swapping sources resets
     * it.
     */
    @Composable
    fun Modifier.clickableModifier(): Modifier {
        val source =
            interactionSource ?: remember { MutableInteractionSource() }
        // indication = null removes the ripple while keeping click semantics and the given role.
        return clickable(
            interactionSource = source,
            indication = null,
            role = role,
            onClick = NoRippleClickAction(onClick, file),
        )
    }
}
