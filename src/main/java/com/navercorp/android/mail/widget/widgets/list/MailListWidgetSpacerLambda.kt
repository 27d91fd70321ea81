/*
 * Renders nothing and backs MailListWidgetLayoutSingletons.spacerContent as an empty slot.
 */
package com.navercorp.android.mail.widget.widgets.list

import androidx.compose.runtime.Composable

internal object MailListWidgetSpacerLambda {
    @Composable
    fun render() {
        // Emits no content.
    }
}
