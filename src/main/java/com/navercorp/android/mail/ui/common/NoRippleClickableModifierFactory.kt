/*
 * Produces a ripple-free clickable Modifier by driving the Composer directly, with the same input
 * shape as a composable modifier lambda. invoke forwards to createClickableModifier. That method
 * wraps its work in a replace group and an optional trace section. It picks an interaction source
 * and attaches clickable with indication set to null. Clicks go through
 * NoRippleClickActionWrapper.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class NoRippleClickableModifierFactory(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val onClick: () -> Unit,
) : (Modifier, Composer, Int) -> Modifier {
    fun createClickableModifier(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // Paired with the endReplaceGroup inside apply; returning early between them would leave
        // the group open.
        composer.startReplaceGroup(-109763184)
        if (isTraceInProgress())
            traceEventStart(
                -109763184,
                changed,
                -1,
                "com.navercorp.android.mail.ui.container.noRippleClickable.<anonymous> (MainContainer.kt:1080)"
            )
        // Falls back to a remembered interaction source when none was supplied.
        var source = interactionSource
        if (source == null) {
            // This nested group exists only on the null-source path, so the remembered instance
            // lives in its own slot.
            composer.startReplaceGroup(-1767579065)
            var remembered = composer.rememberedValue()
            // An Empty slot means nothing is stored yet, so a new source is created once and then
            // reused on every recomposition.
            if (remembered === Composer.Empty) {
                remembered = MutableInteractionSource()
                composer.updateRememberedValue(remembered)
            }
            source = remembered as MutableInteractionSource
            composer.endReplaceGroup()
        }
        return modifier
            .clickable(
                interactionSource = source,
                indication = null,
                onClickLabel = null,
                role = role,
                onClick = NoRippleClickActionWrapper(onClick),
            )
            .apply {
                // Closes the trace section first and then the outer group, matching the order they
                // were opened.
                if (isTraceInProgress()) traceEventEnd()
                composer.endReplaceGroup()
            }
    }

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier =
        createClickableModifier(modifier, composer, changed)
}
