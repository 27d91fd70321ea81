/*
 * Builds a clickable Modifier with no indication, so a tap runs onClick without any visual
 * feedback. The secondary constructors wrap either a file callback or a mail-receipt callback into
 * the single no-argument onClick. clickableModifier applies it as an extension on the receiver
 * Modifier, and composeModifier applies it to a modifier passed in.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.nds.MailKeys
import attachment.model.AttachedFileModel
import mail.task.MailReceiptItem

// Clickable modifier without an indication; remembers its own interaction source when none is given.
class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val onClick: () -> Unit,
) {
    constructor(
        interactionSource: MutableInteractionSource?,
        role: Role,
        onClick: (AttachedFileModel) -> Unit,
        file: AttachedFileModel,
    ) : this(interactionSource, role, NoRippleClickAction(onClick, file))

    /**
     * When item is null, the click built here does nothing.
     */
    constructor(
        interactionSource: MutableInteractionSource?,
        role: Role,
        item: MailReceiptItem?,
        onClick: (Long) -> Unit,
        navigator: MainNavigator
    ) : this(interactionSource, role, ClickCallbackAction(item, onClick, navigator))

    @Composable
    fun Modifier.clickableModifier(): Modifier {
        // A remembered source survives recompositions, so the click state is not reset on each
        // redraw when the caller supplies no source.
        val source =
            interactionSource ?: remember { MutableInteractionSource() }
        return clickable(
            interactionSource = source,
            indication = null,
            role = role,
            onClick = onClick,
        )
    }

    @Composable
    fun composeModifier(modifier: Modifier): Modifier {
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // The passed onClick is wrapped in a lambda here, while clickableModifier hands it over
        // directly.
        return modifier
            .clickable(
                interactionSource = source,
                indication = null,
                onClickLabel = null,
                role = role,
                onClick = { onClick() },
            )
    }

    class ClickCallbackAction(
        private val item: MailReceiptItem?,
        private val onClick: (Long) -> Unit,
        private val navigator: MainNavigator,
    ) : () -> Unit {
        /**
         * Both steps run only for a non-null item: onClick first, with mailSN widened to Long,
         * then the tracking call on navigator.
         */
        override fun invoke() {
            item?.let {
                onClick(it.mailSN.toLong())
                navigator.trackMail(MailKeys.SettingKey.ViewSetting.ViewCancelSetting)
            }
        }
    }
}
