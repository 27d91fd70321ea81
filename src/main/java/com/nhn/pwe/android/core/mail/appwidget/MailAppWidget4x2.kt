package com.nhn.pwe.android.core.mail.appwidget

import android.content.Context
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.navercorp.android.mail.widget.MailListGlanceWidget
import com.navercorp.android.mail.widget.widgets.WidgetPreferencesHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable

/**
 * Receiver of the mail list widget. It keeps the component name of the earlier versions' 4x2
 * widget, so widgets placed by them go on working; a removed widget's settings are cleared.
 */
class MailAppWidget4x2 : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = MailListGlanceWidget()

    // Glance records a placed widget for getGlanceIds (which the update workers list) in a
    // coroutine of onUpdate that it cancels as soon as the widget's draw is queued, so a record
    // that lags behind is lost and the widget never filled; under NonCancellable it lands.
    @OptIn(ExperimentalGlanceApi::class)
    override val coroutineContext: CoroutineContext = Dispatchers.Default + NonCancellable

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds.forEach { WidgetPreferencesHelper.clearPreferences(context, it) }
    }
}
