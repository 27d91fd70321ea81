/*
 * Builds a clickable modifier for a folder's mail-count area that shows no ripple or other click
 * indication. A click is handed to NonEmptyMailCountClickAction, which calls onSelect with the
 * folder's folderSN only when the folder has unread mail.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

import com.navercorp.android.mail.data.model.FolderUsage

class NoRippleMailCountClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val folder: FolderUsage,
    private val onSelect: (Int) -> Unit
) {
    @Composable
    fun composedClickable(modifier: Modifier): Modifier {
        // A source supplied by the caller is used as is; otherwise one is remembered here so the
        // same instance survives recomposition.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = source,
            indication = null,
            enabled = true,
            onClickLabel = null,
            role = role,
            onClick = NonEmptyMailCountClickAction(
                folder = folder,
                onSelect = onSelect
            )
        )
    }
}
