/*
 * Makes a mail receipt item clickable with no press indication and passes the item's mailSN, as a
 * Long, to a callback. clickableModifier uses the given interaction source or remembers its own,
 * then routes clicks to ItemClickAction, which reads mailSN only when a click happens.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

import mail.task.MailReceiptItem

class ItemNoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val onClick: (Long) -> Unit,
    private val item: MailReceiptItem
) {
    @Composable
    fun clickableModifier(modifier: Modifier): Modifier {
        // remember runs only when no source is supplied, so whether interactionSource is null
        // should stay the same while this composable remains in the composition.
        val interaction = interactionSource ?: remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interaction,
            indication = null,
            enabled = true,
            onClickLabel = null,
            role = role,
            onClick = ItemClickAction(
                onClick = onClick,
                item = item
            )
        )
    }

    class ItemClickAction(
        private val onClick: (Long) -> Unit,
        private val item: MailReceiptItem
    ) : () -> Unit {
        override fun invoke() {
            onClick(item.mailSN.toLong())
        }
    }
}
