/*
 * Collects the ids of every placed instance of the two mail widget providers, so callers can act
 * on all widgets at once.
 */
package com.navercorp.android.mail.widget.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

import com.nhn.pwe.android.core.mail.appwidget.MailAppWidget1x1
import com.nhn.pwe.android.core.mail.appwidget.MailAppWidget4x2

object WidgetManager {
    /**
     * Ids of MailAppWidget4x2 come first, then those of MailAppWidget1x1. The result is empty when
     * no widget is placed.
     */
    fun getAllWidgetIds(context: Context): List<Int> {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        val widgetComponents =
            listOf(
                ComponentName(context, MailAppWidget4x2::class.java),
                ComponentName(context, MailAppWidget1x1::class.java),
            )

        val widgetIds = mutableListOf<Int>()
        widgetComponents.forEach { component ->
            appWidgetManager.getAppWidgetIds(component).let { ids ->
                widgetIds.addAll(ids.toList())
            }
        }

        return widgetIds
    }
}
