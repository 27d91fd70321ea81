/*
 * Builds a no-ripple toggle modifier in the same (Modifier, Composer, Int) -> Modifier form.
 * invoke forwards to toggleableModifier, which picks the supplied interaction source or a
 * remembered one. It then applies toggleable with the current checked value, the enabled flag and
 * the role. Value changes reach onToggle through ToggleCallback unchanged.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class NoRippleToggleable(
    private val checked: Boolean,
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val role: Role,
    private val onToggle: (Boolean) -> Unit,
) : (Modifier, Composer, Int) -> Modifier {
    fun toggleableModifier(composed: Modifier, composer: Composer, changed: Int): Modifier {
        // This group is closed by endReplaceGroup before the return. The trace section likewise
        // opens only while tracing is active and is closed under the same check.
        composer.startReplaceGroup(-1876532665)
        if (isTraceInProgress()) {
            traceEventStart(
                -1876532665, changed, -1,
                "com.navercorp.android.mail.ui.container.noRippleToggleable.<anonymous> (MainContainer.kt:1130)"
            )
        }
        var progressInteractionSource = interactionSource
        if (progressInteractionSource == null) {
            // Falls back to a remembered interaction source when none is supplied
            composer.startReplaceGroup(-615032011)
            var remembered = composer.rememberedValue()
            if (remembered === Composer.Empty) {
                remembered = MutableInteractionSource()
                composer.updateRememberedValue(remembered)
            }
            progressInteractionSource = remembered as MutableInteractionSource
            composer.endReplaceGroup()
        }
        // toggleable passes the opposite of checked, so with checked = true a tap calls
        // onToggle(false). With enabled = false, no toggle reaches onToggle.
        val modifier = Modifier.toggleable(
            value = checked,
            interactionSource = progressInteractionSource,
            indication = null,
            enabled = enabled,
            role = role,
            onValueChange = ToggleCallback(onToggle)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return modifier
    }

    override fun invoke(composed: Modifier, composer: Composer, changed: Int): Modifier =
        toggleableModifier(composed, composer, changed)

    class ToggleCallback(
        private val onToggle: (Boolean) -> Unit
    ) : (Boolean) -> Unit {
        // Receives the new state computed by toggleable, not the old one.
        override fun invoke(isChecked: Boolean) {
            onToggle(isChecked)
        }
    }
}
