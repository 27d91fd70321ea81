/*
 * Wraps the column content in a Column that sizes itself to that content, adds 16dp horizontal
 * padding and centers its children horizontally.
 */
package com.navercorp.android.mail.widget.widgets.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.padding
import androidx.glance.layout.wrapContentSize

internal object MailListWidgetPaddedLambda {
    @Composable
    fun render() {
        Column(
            modifier = GlanceModifier.wrapContentSize()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This Column's scope becomes the receiver of columnContent.
            MailListWidgetLayoutSingletons.columnContent(this)
        }
    }
}
