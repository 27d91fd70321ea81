package com.nhn.pwe.android.core.mail.appwidget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.navercorp.android.mail.widget.MailListGlanceWidget
import com.navercorp.android.mail.widget.widgets.WidgetPreferencesHelper

/**
 * Receiver of the mail list widget. It keeps the component name of the earlier versions' 4x2
 * widget, so widgets placed by them go on working; a removed widget's settings are cleared.
 */
class MailAppWidget4x2 : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = MailListGlanceWidget()

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds.forEach { WidgetPreferencesHelper.clearPreferences(context, it) }
    }
}
