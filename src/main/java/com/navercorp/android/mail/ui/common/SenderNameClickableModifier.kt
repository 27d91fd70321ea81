/*
 * Makes a ripple-free clickable Modifier whose click hands a fixed name to a string callback. The
 * work runs directly on the Composer. invoke forwards to createClickableModifier. That method
 * opens a replace group and an optional trace section, then resolves an interaction source. It
 * attaches clickable with no indication and a SenderNameClickCallback built from onNameClick and
 * name. Both sections close in an apply block after the modifier is built.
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

class SenderNameClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val onNameClick: (String) -> Unit,
    private val name: String,
) : (Modifier, Composer, Int) -> Modifier {
    fun createClickableModifier(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // The matching endReplaceGroup runs in the apply block, so every path through this method
        // must reach it.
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
            // Entered only when interactionSource is null, keeping the remembered slot in a group
            // of its own.
            composer.startReplaceGroup(-1767579065)
            var remembered = composer.rememberedValue()
            // On the first pass the slot is Empty, so a source is created and stored. Later
            // recompositions read that same instance back.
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
                onClick = SenderNameClickCallback(onNameClick, name),
            )
            .apply {
                // Runs after clickable returns, closing the trace and then the group in reverse
                // order of opening.
                if (isTraceInProgress()) traceEventEnd()
                composer.endReplaceGroup()
            }
    }

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier =
        createClickableModifier(modifier, composer, changed)
}
