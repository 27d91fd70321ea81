/*
 * Builds a clickable modifier for one contact item: a click runs the handler with that item
 * through an ItemClickAction, with no visual press indication. The optional label and role go to
 * accessibility services.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import mail.task.MailContact

class ItemClickableModifier(
    private val source: MutableInteractionSource?,
    private val label: String?,
    private val role: Role,
    private val action: (MailContact) -> Unit,
    private val item: MailContact,
) {
    @Composable
    fun createModifier(modifier: Modifier): Modifier {
        // Without a caller-supplied source, a remembered one keeps the same instance across
        // recompositions.
        val interactionSource = source ?: remember { MutableInteractionSource() }
        // A null indication means a press shows no ripple or highlight.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClickLabel = label,
            role = role,
            onClick = ItemClickAction(action, item),
        )
    }
}
