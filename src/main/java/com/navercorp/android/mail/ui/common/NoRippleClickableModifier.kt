/*
 * Builds a clickable Modifier with no ripple or other indication. It works directly on the
 * Composer, taking a Modifier, Composer and changed flags. invoke delegates to
 * createClickableModifier. That method opens a replace group, may start a trace event, resolves
 * the interaction source, and attaches clickable wrapped in ClickActionWrapper. It then closes the
 * trace and the group.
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

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val onClick: () -> Unit,
) : (Modifier, Composer, Int) -> Modifier {
    fun createClickableModifier(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // This outer group is closed only in the apply block below, so the two calls must stay
        // paired.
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
            // The inner group is entered only when no source was passed, which keeps its
            // remembered slot apart from the caller's.
            composer.startReplaceGroup(-1767579065)
            var remembered = composer.rememberedValue()
            // Composer.Empty means the slot was never written, so the first pass stores a new
            // source and later recompositions reuse it.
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
                onClick = ClickActionWrapper(onClick),
            )
            .apply {
                // Ends the trace and the group after clickable is built, mirroring the start calls
                // at the top.
                if (isTraceInProgress()) traceEventEnd()
                composer.endReplaceGroup()
            }
    }

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier =
        createClickableModifier(modifier, composer, changed)
}
