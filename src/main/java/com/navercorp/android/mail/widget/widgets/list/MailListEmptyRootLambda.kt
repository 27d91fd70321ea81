/*
 * Builds the outer layout of the empty widget: a full-height Column that centers its children on
 * both axes and takes them from MailListEmptySingletons.emptyContent.
 */
package com.navercorp.android.mail.widget.widgets.list

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxHeight

internal object MailListEmptyRootLambda {
    @Composable
    fun render() {
        Column(
            modifier = GlanceModifier.fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Column's own scope is passed as the receiver, so the icon and text are laid out
            // in this centered column.
            MailListEmptySingletons.emptyContent(this)
        }
    }
}
