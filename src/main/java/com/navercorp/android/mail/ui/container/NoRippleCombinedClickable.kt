/*
 * Builds a tap and long-press modifier with no ripple, in the form of a (Modifier, Composer, Int)
 * -> Modifier function so it can serve as a composed-modifier body. invoke forwards to
 * combinedClickableModifier. That method opens a replace group, keeps one MutableInteractionSource
 * in the composer's remembered slot, and chains combinedClickable onto the given modifier with no
 * indication. Taps go through ClickCallback, which only forwards to onClick.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class NoRippleCombinedClickable(
    private val role: Role,
    private val onLongClick: (() -> Unit)?,
    private val onClick: () -> Unit
) : (Modifier, Composer, Int) -> Modifier {
    @OptIn(ExperimentalFoundationApi::class)
    fun combinedClickableModifier(composed: Modifier, composer: Composer, changed: Int): Modifier {
        // Each startReplaceGroup needs its endReplaceGroup before the return, so an early return
        // here would leave the composer's group stack unbalanced.
        composer.startReplaceGroup(-244338412)
        if (isTraceInProgress()) {
            traceEventStart(
                -244338412, changed, -1,
                "com.navercorp.android.mail.ui.container.noRippleCombinedClickable.<anonymous> (MainContainer.kt:1112)"
            )
        }
        // Remembered interaction source so the click keeps no ripple across recompositions
        composer.startReplaceGroup(1166565154)
        var remembered = composer.rememberedValue()
        // Composer.Empty marks the first composition of this slot. The source is created once
        // there and reused on later recompositions.
        if (remembered === Composer.Empty) {
            remembered = MutableInteractionSource()
            composer.updateRememberedValue(remembered)
        }
        val interactionSource = remembered as MutableInteractionSource
        composer.endReplaceGroup()
        // indication = null is what drops the ripple. A null onLongClick leaves long presses
        // unhandled.
        val modifier = composed.combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            role = role,
            onLongClick = onLongClick,
            onClick = ClickCallback(onClick)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return modifier
    }

    override fun invoke(composed: Modifier, composer: Composer, changed: Int): Modifier =
        combinedClickableModifier(composed, composer, changed)

    class ClickCallback(
        private val onClick: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            onClick()
        }
    }
}
