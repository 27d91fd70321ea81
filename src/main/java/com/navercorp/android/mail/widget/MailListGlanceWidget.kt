/*
 * Shows a mail list as a home-screen widget: Glance keeps each widget's state through
 * MailListWidgetStateDefinition, and provideGlance passes that state and the platform widget id to
 * MailListWidget, laid out at one of several responsive sizes.
 */
package com.navercorp.android.mail.widget

import android.content.Context
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import com.navercorp.android.mail.widget.widgets.list.MailListWidget
import com.navercorp.android.mail.widget.widgets.list.state.MailListWidgetState
import com.navercorp.android.mail.widget.widgets.list.state.MailListWidgetStateDefinition

/**
 * 메일 목록을 보여주는 [GlanceAppWidget]
 * 위젯의 크기, 상태 등을 정의하고, [provideGlance]에서 위젯 콘텐츠를 제공한다.
 */
internal class MailListGlanceWidget : GlanceAppWidget() {
    override val stateDefinition = MailListWidgetStateDefinition

    /**
     * Glance composes the content once for each size listed here and shows the version that best
     * fits the space the widget now has, so MailListWidget must lay out acceptably at every one of
     * them.
     */
    override val sizeMode: SizeMode = SizeMode.Responsive(
        setOf(
            DpSize(180.dp, 180.dp), // small square
            DpSize(240.dp, 180.dp), // horizontal rectangle
            DpSize(240.dp, 240.dp), // medium square
            DpSize(360.dp, 240.dp), // horizontal big rectangle
            DpSize(360.dp, 360.dp), // large square
            DpSize(360.dp, 430.dp), // large vertical rectangle
        )
    )

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Reading state inside provideContent means the content is composed again when the
            // stored state is updated.
            val state = currentState<MailListWidgetState>()
            MailListWidget(
                state = state,
                index = GlanceAppWidgetManager(context).getAppWidgetId(id)
            )
        }
    }
}
