/*
 * Builds a single-tap modifier with no ripple and an optional accessibility click label, in the
 * same (Modifier, Composer, Int) -> Modifier form used as a composed-modifier body. invoke
 * forwards to clickableModifier. That method uses the caller's interaction source when one is
 * given and a remembered one otherwise, then chains clickable onto the given modifier with
 * indication = null. LabeledClickCallback just forwards taps to onClick.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class NoRippleLabeledClickable(
    private val interactionSource: MutableInteractionSource?,
    private val label: String?,
    private val role: Role,
    private val onClick: () -> Unit
): (Modifier, Composer, Int) -> Modifier {
    fun clickableModifier(composed: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(1201209209)
        if (isTraceInProgress()) {
            traceEventStart(
                1201209209, changed, -1,
                "com.navercorp.android.mail.ui.container.noRippleClickable.<anonymous> (MainContainer.kt:1096)"
            )
        }
        var progressInteractionSource = interactionSource
        // The inner group is opened only on this null path. The remembered source belongs to that
        // branch and is left untouched when a source is supplied.
        if (progressInteractionSource == null) {
            // Falls back to a remembered interaction source when none is supplied
            composer.startReplaceGroup(-1767564409)
            var remembered = composer.rememberedValue()
            if (remembered === Composer.Empty) {
                remembered = MutableInteractionSource()
                composer.updateRememberedValue(remembered)
            }
            progressInteractionSource = remembered as MutableInteractionSource
            composer.endReplaceGroup()
        }
        // label becomes onClickLabel, which describes the click action to accessibility services.
        // A null label sets no description.
        val modifier = composed.clickable(
            interactionSource = progressInteractionSource,
            role = role,
            indication = null,
            onClickLabel = label,
            onClick = LabeledClickCallback(onClick)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return modifier
    }

    override fun invoke(composed: Modifier, composer: Composer, changed: Int): Modifier =
        clickableModifier(composed, composer, changed)

    class LabeledClickCallback(
        private val onClick: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            onClick()
        }
    }
}
