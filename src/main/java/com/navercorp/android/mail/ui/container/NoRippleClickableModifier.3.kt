package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

import app.nds.MailKeys
import model.MailReceiptItem

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val item: MailReceiptItem?,
    private val onClick: (Long) -> Unit,
    private val navigator: MainNavigator
) {
    @Composable
    fun clickableModifier(modifier: Modifier): Modifier {
        // A caller-supplied source is used as is; otherwise one is remembered so it survives
        // recomposition.
        val interaction = interactionSource ?: remember { MutableInteractionSource() }
        // indication = null draws no ripple or press feedback; only the click and its role remain.
        return modifier.clickable(
            interactionSource = interaction,
            indication = null,
            enabled = true,
            onClickLabel = null,
            role = role,
            onClick = ClickCallbackAction(
                item = item,
                onClick = onClick,
                navigator = navigator
            )
        )
    }

    class ClickCallbackAction(
        private val item: MailReceiptItem?,
        private val onClick: (Long) -> Unit,
        private val navigator: MainNavigator,
    ) : () -> Unit {
        override fun invoke() {
            // A null item makes the click do nothing; otherwise onClick gets the serial before the
            // navigator update.
            item?.let {
                onClick(it.mailSNValue)
                navigator.setCategoryY(MailKeys.SettingKey.ViewSetting.ViewCancelSetting)
            }
        }
    }
}
