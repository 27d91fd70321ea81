package com.nhn.pwe.android.core.mail.appwidget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.navercorp.android.mail.widget.MailSimpleGlanceWidget
import com.navercorp.android.mail.widget.widgets.WidgetPreferencesHelper

/**
 * Receiver of the unread count widget. It keeps the component name of the earlier versions' 1x1
 * widget (WidgetSettingsActivity picks the simple layout by the "1x1" in it); a removed widget's
 * settings are cleared.
 */
class MailAppWidget1x1 : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = MailSimpleGlanceWidget()

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds.forEach { WidgetPreferencesHelper.clearPreferences(context, it) }
    }
}
