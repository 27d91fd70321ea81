package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

import com.navercorp.android.mail.data.model.FolderUsage

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val folder: FolderUsage,
    private val onSelect: (Int) -> Unit
) {
    @Composable
    fun composedClickable(modifier: Modifier): Modifier {
        // A null source falls back to one remembered here, so the same instance survives
        // recomposition.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // indication = null removes the ripple, but clicks still reach the folder action.
        return modifier.clickable(
            interactionSource = source,
            indication = null,
            enabled = true,
            onClickLabel = null,
            role = role,
            onClick = NonEmptyFolderClickAction(
                folder = folder,
                onSelect = onSelect
            )
        )
    }
}
