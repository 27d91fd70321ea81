package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Clickable modifier with indication null, so presses show no ripple. The interaction source still
 * receives press interactions for callers observing it.
 */
class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val role: Role,
    private val onClick: () -> Unit,
) : (Modifier, Composer, Int) -> Modifier {
    fun clickableModifier(composed: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-109763184)
        if (isTraceInProgress()) {
            traceEventStart(
                -109763184, changed, -1,
                "com.navercorp.android.mail.ui.container.noRippleClickable.<anonymous> (MainContainer.kt:1080)"
            )
        }
        var progressInteractionSource = interactionSource
        // Without a supplied source, one is created on first composition and reused from the slot
        // afterwards.
        if (progressInteractionSource == null) {
            // Falls back to a remembered interaction source when none is supplied
            composer.startReplaceGroup(-1767579065)
            var remembered = composer.rememberedValue()
            if (remembered === Composer.Empty) {
                remembered = MutableInteractionSource()
                composer.updateRememberedValue(remembered)
            }
            // The cast holds because this group's slot only ever stores the
            // MutableInteractionSource written just above.
            progressInteractionSource = remembered as MutableInteractionSource
            composer.endReplaceGroup()
        }
        val modifier = composed.clickable(
            interactionSource = progressInteractionSource,
            role = role,
            indication = null,
            onClick = NoRippleClickCallback(onClick)
        )
        // Paired with traceEventStart at the top. Both are skipped when no trace is running.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return modifier
    }

    override fun invoke(composed: Modifier, composer: Composer, changed: Int): Modifier =
        clickableModifier(composed, composer, changed)

    class NoRippleClickCallback(
        private val onClick: () -> Unit,
    ) : () -> Unit {
        override fun invoke() {
            onClick()
        }
    }
}
