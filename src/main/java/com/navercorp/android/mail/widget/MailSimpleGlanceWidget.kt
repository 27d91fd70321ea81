/*
 * Shows a single-layout mail widget: provideGlance reads the state stored under
 * MailWidgetStateDefinition and passes it to MailSimpleWidget, along with the platform app widget
 * id looked up from the GlanceId.
 */
package com.navercorp.android.mail.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import com.navercorp.android.mail.widget.widgets.simple.MailSimpleWidget
import com.navercorp.android.mail.widget.widgets.simple.state.MailSimpleWidgetState
import com.navercorp.android.mail.widget.widgets.simple.state.MailWidgetStateDefinition

class MailSimpleGlanceWidget : GlanceAppWidget() {
    override val stateDefinition = MailWidgetStateDefinition

    /**
     * Single composes one layout at the widget's given size, unlike the list widget's several
     * responsive sizes.
     */
    override val sizeMode: SizeMode = SizeMode.Single

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val state = currentState<MailSimpleWidgetState>()
            MailSimpleWidget(
                widgetState = state,
                widgetId = GlanceAppWidgetManager(context).getAppWidgetId(id)
            )
        }
    }
}
