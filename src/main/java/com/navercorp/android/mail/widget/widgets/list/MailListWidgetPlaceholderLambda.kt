/*
 * Renders nothing and backs MailListWidgetLayoutSingletons.placeholderContent as an empty slot.
 */
package com.navercorp.android.mail.widget.widgets.list

import androidx.compose.runtime.Composable

internal object MailListWidgetPlaceholderLambda {
    @Composable
    fun render() {
        // Emits no content.
    }
}
