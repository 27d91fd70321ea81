/*
 * Builds a clickable modifier whose click logs an event and then scrolls scrollState to the
 * position derived from offset, through ScrollResetClickAction. The press shows no visual
 * indication. The offset is a shared mutable reference, so the position used is whatever it holds
 * when the scroll coroutine runs.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ScrollClickableModifier(
    private val source: MutableInteractionSource?,
    private val role: Role,
    private val logger: BodyLogger,
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
    private val offset: Ref.IntRef,
) {
    @Composable
    fun createModifier(modifier: Modifier): Modifier {
        // Without a caller-supplied source, a remembered one keeps the same instance across
        // recompositions.
        val interactionSource = source ?: remember { MutableInteractionSource() }
        // A new ScrollResetClickAction is created on each composition, wrapping the same scope,
        // scroll state and offset reference.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            role = role,
            onClick =
                ScrollResetClickAction(
                    logger = logger,
                    scope = scope,
                    scrollState = scrollState,
                    offset = offset,
                ),
        )
    }
}
