package com.navercorp.android.mail.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager

object WidgetChecker {
    /**
     * 특정 클래스의 Widget 인스턴스가 존재하는지 확인
     * @param context 현재 컨텍스트
     * @param widgetClass 확인할 Widget 클래스
     * @return 인스턴스가 하나라도 존재하면 true, 아니면 false
     */
    suspend fun <T : GlanceAppWidget> isWidgetActive(
        context: Context,
        widgetClass: Class<T>
    ): Boolean {
        val glanceAppWidgetManager = GlanceAppWidgetManager(context)
        // This holds one id per placed instance of this widget class, and is empty when none is
        // placed.
        val glanceIds = glanceAppWidgetManager.getGlanceIds(widgetClass)

        return glanceIds.isNotEmpty()
    }
}
