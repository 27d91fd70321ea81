/*
 * Builds a clickable modifier that shows no press indication, using the caller's interaction
 * source or one kept in composition memory across recompositions. The invoke operator forwards to
 * composeModifier, which wraps its work in a replace group and opens a nested group only when no
 * source was supplied.
 */
package com.navercorp.android.mail.ui.settings.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Modifier factory for a clickable without ripple indication.
 * Remembers its own interaction source when none is supplied.
 */
class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val onClick: () -> Unit,
) : (Modifier, Composer, Int) -> Modifier {

    fun composeModifier(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-109763184)
        var source = interactionSource
        if (source == null) {
            // The nested group holds the remembered slot only on the null branch, so slot
            // positions stay aligned when the caller switches between supplying a source and not.
            composer.startReplaceGroup(-1767579065)
            var remembered = composer.rememberedValue()
            // Composer.Empty marks a slot never written, so a new source is created on first
            // composition and that same instance is reused afterward.
            if (remembered === Composer.Empty) {
                remembered = MutableInteractionSource()
                composer.updateRememberedValue(remembered)
            }
            source = remembered as MutableInteractionSource
            composer.endReplaceGroup()
        }
        // A null indication removes the ripple while presses still flow through the source.
        val result = modifier.clickable(
            interactionSource = source,
            indication = null,
            role = role,
            onClick = { onClick() },
        )
        // Closes the group opened at the start; every call must pair them.
        composer.endReplaceGroup()
        return result
    }

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier =
        composeModifier(modifier, composer, changed)
}
