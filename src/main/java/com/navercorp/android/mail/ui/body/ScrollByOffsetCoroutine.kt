package com.navercorp.android.mail.ui.body

import androidx.compose.foundation.ScrollState
import kotlin.jvm.internal.Ref

/**
 * Jumps to minus the offset's value, so an element of -120 scrolls to 120.
 */
suspend fun ScrollByOffsetCoroutine(
    state: ScrollState,
    offset: Ref.IntRef,
) {
    state.scrollTo(offset.element * -1)
}
