/*
 * Writes fixed state and content description strings into a Compose semantics receiver when
 * invoked, so one semantics block sets both texts chosen at construction.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription

internal class StateAndContentDescriptionSetter(
    private val stateDescription: String,
    private val contentDescription: String,
) : (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        semantics.stateDescription = stateDescription
        semantics.contentDescription = contentDescription
    }
}
